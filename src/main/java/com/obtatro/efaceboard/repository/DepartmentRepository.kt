package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Department

/**
 * Holds the teams that the user belongs to, each with its departments and members.
 */
object DepartmentRepository {
    private val store = ListStore<Long, Department>("department/list", Department::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back. */
    @JvmStatic
    fun load(callback: () -> Unit) = store.load(callback)

    /** The teams, as last loaded. */
    @JvmStatic
    fun getDepartments(): List<Department> = store.values()
}
