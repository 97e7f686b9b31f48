package com.obtatro.efaceboard.function.project

import com.obtatro.efaceboard.model.Project

/**
 * What the rows of a project's settings do when tapped.
 */
interface ProjectActions {
    fun showMembers(project: Project)

    fun changeIcon(project: Project)

    fun changeName(project: Project)

    fun changeRemark(project: Project)

    fun changeNotice(project: Project)

    /**
     * One row either deletes or quits the project; the implementation picks which.
     */
    fun deleteOrQuit(project: Project)
}
