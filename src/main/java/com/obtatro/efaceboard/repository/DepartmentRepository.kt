package com.obtatro.efaceboard.repository

import android.content.Context
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.constant.ValueConst
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.model.Department
import io.reactivex.Observable

/**
 * Holds the teams that the user belongs to, each with its departments and members.
 */
object DepartmentRepository {
    /**
     * Top-level keys are the teams; departments are reached only through their team's departments.
     */
    private val store = ListStore<Long, Department>("department/list", Department::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** The teams, as last loaded. */
    @JvmStatic
    fun getDepartments(): List<Department> = store.values()

    /** The teams or departments of the ids that are among those last loaded, in the ids' order. */
    @JvmStatic
    fun getDepartments(ids: Collection<Long>?): Observable<List<Department>> =
        Observable.fromCallable { ids.orEmpty().mapNotNull { findDepartment(it) } }

    /** Listeners of changes to a department (code, department), by the key of the screen that keeps them. */
    @JvmStatic
    val listeners = HashMap<String, (Int, Department) -> Unit>()

    /** Loads the teams anew, then calls back on the main thread with the team or department of the id, or null. */
    @JvmStatic
    fun loadDepartment(id: Long, callback: (Department?) -> Unit) = load { onMainThread { callback(findDepartment(id)) } }

    /**
     * Loads the teams anew, then calls back on the main thread with the visitors: the contacts
     * outside the current team, as a pseudo-department.
     */
    @JvmStatic
    fun loadOtherDepartment(context: Context, callback: (Department?) -> Unit) = load { onMainThread {
        // Collects the ids of every member of the current team, at any depth, breadth-first.
        val members = HashSet<String>()
        // When the current team is not found, the queue starts empty and every contact becomes a
        // visitor.
        val queue = ArrayDeque(listOfNotNull(findDepartment(UserSession.getCurrentTeamId())))
        while (queue.isNotEmpty()) {
            val department = queue.removeFirst()
            department.contacts.forEach { members.add(it.id) }
            queue.addAll(department.departments)
        }
        val visitors = Department()
        visitors.id = ValueConst.OUTSIDE_DEPARTMENT_ID!!
        visitors.name = context.getString(R.string.name_visitor)
        // For example, contacts A, B and C, with A in the team and B in a department of it, give
        // visitors [C].
        visitors.contacts = ContactRepository.contacts.values.filter { it.id !in members }.toMutableList()
        visitors.departments = mutableListOf()
        callback(visitors)
    } }

    /** Loads the teams anew, then tells the listeners that the department of the id changed (code 1). */
    @JvmStatic
    fun sync(id: Long) = load {
        // The lookup runs after the reload, and no one is told when the id is gone; listeners are
        // called on the thread the load calls back on.
        val department = findDepartment(id)
        if (department != null) listeners.values.toList().forEach { it(1, department) }
    }

    /** Tells the listeners that the department of the id was dissolved (code 3), once the teams are loaded anew. */
    @JvmStatic
    fun notifyDissolved(id: Long) = notifyRemoved(id)

    /** Tells the listeners that the user quit the department of the id (code 3), once the teams are loaded anew. */
    @JvmStatic
    fun notifyQuit(id: Long) = notifyRemoved(id)

    private fun notifyRemoved(id: Long) {
        // Found before the reload, since after it a dissolved or quit department is no longer
        // there to pass on.
        val department = findDepartment(id) ?: return
        // Listeners get the object from before the reload.
        load { listeners.values.toList().forEach { it(3, department) } }
    }

    @JvmStatic
    fun notifyManagersChanged(id: Long) = sync(id)

    @JvmStatic
    fun notifyMembersChanged(id: Long) = sync(id)

    /** Takes the department's new name. */
    @JvmStatic
    fun updateName(id: Long, name: String) {
        // Changes the loaded object in place; listeners are not told.
        findDepartment(id)?.name = name
    }

    /** Keeps a team as it now is; a department is kept with its team when the teams load. */
    @JvmStatic
    fun saveDepartment(department: Department) {
        // Only a team, whose parent is the personal-team id, is kept at the top; anything else is
        // ignored here.
        if (department.parentId == ValueConst.PERSONAL_TEAM_ID) synchronized(store.items) { store.items[department.id] = department }
    }

    /** The team or department of the id among those last loaded, or null. */
    @JvmStatic
    fun findDepartment(id: Long): Department? {
        // Searches a copy breadth-first, so a team is found before the departments within it.
        val queue = ArrayDeque(getDepartments())
        while (queue.isNotEmpty()) {
            val department = queue.removeFirst()
            if (department.id == id) return department
            queue.addAll(department.departments)
        }
        return null
    }
}
