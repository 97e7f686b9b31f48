package com.obtatro.efaceboard.function.action

import android.view.View

/**
 * What the parts of a project's dashboard do when tapped.
 */
interface ProjectActionListener {
    /** Opens the topics counted in the week of the step (-1 last, 0 this, 1 next). */
    fun openStatistics(step: Int)

    /** Opens the chat of the selected topic. */
    fun openEditProjectName()

    /** Renames the project. */
    fun openChangeName()

    fun openCreateTopic()

    /**
     * This action receives the tapped view itself, unlike the others.
     */
    fun onAllTaskClick(view: View)
}
