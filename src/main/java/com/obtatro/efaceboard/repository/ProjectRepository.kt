package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Project

/**
 * Holds the current team's projects that the user is a member of.
 */
object ProjectRepository {
    private val store = ListStore<Long, Project>("project/list", Project::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** The projects, as last loaded. */
    @JvmStatic
    fun getProjects(): List<Project> = store.values()
}
