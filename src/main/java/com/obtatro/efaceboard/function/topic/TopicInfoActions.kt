package com.obtatro.efaceboard.function.topic

import com.obtatro.efaceboard.model.Project

/**
 * What the rows of a topic's settings do when tapped.
 */
interface TopicInfoActions {
    /** Shows the members of the topic's project. */
    fun onInviteClick(project: Project)

    fun onChangeNameClick(project: Project)

    /**
     * One row covers both deleting the project and quitting it.
     */
    fun onDeleteOrQuitClick(project: Project)
}
