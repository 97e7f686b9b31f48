package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Project
import com.obtatro.efaceboard.request.project.ProjectFetchRequest
import io.reactivex.Observable

/**
 * Holds the current team's projects that the user is a member of.
 */
object ProjectRepository {
    /**
     * Keyed by project id.
     */
    private val store = ListStore<Long, Project>("project/list", Project::fromJson) { it.id }

    /** Listeners of changes to a project (code 1 changed, 3 removed), by the key of the screen that keeps them. */
    @JvmStatic
    val listeners = HashMap<String, (Int, Project) -> Unit>()

    /** Loads them anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** The projects, as last loaded. */
    @JvmStatic
    fun getProjects(): List<Project> = store.values()

    /** The project of the id as last loaded, or null. */
    @JvmStatic
    fun getProject(id: Long): Project? = store[id]

    /** Loads the project of the id anew from the backend and keeps it, then calls back with it, or null. */
    @JvmStatic
    fun loadProject(id: Long, callback: (Project?) -> Unit) {
        val request = ProjectFetchRequest().setResultListener(true) { result ->
            if (result.success) save(result.data)
            // The callback gets the kept object, which may be one held before, not the result's.
            callback(if (result.success) getProject(id) else null)
        }
        request.retryCount = 0
        request.execute(id)
    }

    /** The project of the id, loaded anew; nothing is given when it can't be loaded. */
    @JvmStatic
    fun fetchProject(id: Long): Observable<Project> = Observable.create { emitter ->
        loadProject(id) { if (it != null) emitter.onNext(it); emitter.onComplete() }
    }

    /**
     * Keeps the project as it now is: in the object kept for it before, where there is one, so that
     * the screens that hold that object see it as it now is.
     */
    @JvmStatic
    fun save(project: Project) = synchronized(store.items) {
        // Copies into the kept object instead of replacing it, so screens holding it see the
        // change; fields not copied here keep their old values.
        val kept = store.items[project.id]
        if (kept == null) store.items[project.id] = project
        else with(kept) {
            name = project.name
            icon = project.icon
            remark = project.remark
            notice = project.notice
            permission = project.permission
            type = project.type
            status = project.status
            memberIds = project.memberIds
            departmentIds = project.departmentIds
            topicIds = project.topicIds
        }
    }

    /** Tells the listeners that the project of the id changed (code 1). */
    @JvmStatic
    fun notifyProjectChanged(id: Long) {
        // An id that is not loaded tells no one.
        val project = getProject(id) ?: return
        listeners.values.toList().forEach { it(1, project) }
    }

    /** Loads the project of the id anew, then tells the listeners that it changed. */
    @JvmStatic
    fun refreshProject(id: Long) = loadProject(id) { if (it != null) notifyProjectChanged(id) }

    /** Forgets the project of the id, deleted or quit, and tells the listeners (code 3). */
    @JvmStatic
    fun removeProject(id: Long) {
        // Removed under the lock; an id that is not loaded tells no one.
        val project = synchronized(store.items) { store.items.remove(id) } ?: return
        listeners.values.toList().forEach { it(3, project) }
    }
}
