package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Topic
import io.reactivex.Observable

/**
 * Holds the topics of the user's projects.
 */
object TopicRepository {
    /**
     * Keyed by topic id.
     */
    private val store = ListStore<String, Topic>("topic/list", Topic::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** Listeners of changes to a topic (code 1 changed, 3 removed), by the key of the screen that keeps them. */
    @JvmStatic
    val listeners = HashMap<String, (Int, Topic) -> Unit>()

    /** Loads the topics anew, then calls back on the main thread with those of the project of the id. */
    @JvmStatic
    fun observeTopics(projectId: Long, callback: (List<Topic>) -> Unit) = load {
        // Filters what is loaded when the reload ends, whether or not it succeeded.
        onMainThread { callback(store.values().filter { it.projectId == projectId }) }
    }

    /** The topics as last loaded, of which each list of tasks keeps those it shows. */
    @JvmStatic
    fun getTaskTopics(): List<Topic> = store.values()

    /** The topics of the ids among those last loaded, in the ids' order. */
    @JvmStatic
    fun getTopicsByIds(ids: List<String>): List<Topic> = ids.mapNotNull { store[it] }

    /** Keeps the topic as it now is, and tells the listeners that it changed. */
    @JvmStatic
    fun save(topic: Topic) {
        // Replaces any topic of the id, and then tells listeners of the new object.
        synchronized(store.items) { store.items[topic.id] = topic }
        notifyTopicChanged(topic.id)
    }

    /**
     * Calls back with the topic of the id, loading the topics anew, and then calling back on the main
     * thread, when it is not among them.
     */
    @JvmStatic
    fun getTopic(id: String?, callback: (Topic?) -> Unit) {
        val topic = id?.let { store[it] }
        // A known topic calls back at once on the caller's thread; a null or unknown id calls back
        // later on the main thread, with null when the reload still lacks it.
        if (topic != null) callback(topic) else load { onMainThread { callback(id?.let { store[it] }) } }
    }

    /** The topic of the id, as [getTopic] gives it; nothing is given when there is none. */
    @JvmStatic
    fun fetchTopic(id: String?): Observable<Topic> = Observable.create { emitter ->
        getTopic(id) { if (it != null) emitter.onNext(it); emitter.onComplete() }
    }

    /**
     * Loads the topics anew to enter the room of the topic of the id, then calls back on the main
     * thread with the topic, or null when the user is not in it.
     */
    @JvmStatic
    fun joinTopic(id: String?, callback: (Topic?) -> Unit) = load { onMainThread { callback(getTopic(id)) } }

    /** Loads the topics anew, then tells the listeners that the topic of the id changed (code 1). */
    @JvmStatic
    fun refreshTopic(id: String?) = load {
        val topic = id?.let { store[it] }
        // Listeners are called on the thread the load calls back on.
        if (topic != null) listeners.values.toList().forEach { it(1, topic) }
    }

    /** The topic of the id as last loaded, or null. */
    @JvmStatic
    fun getTopic(id: String?): Topic? = id?.let { store[it] }

    /** Tells the listeners that the topic of the id changed (code 1). */
    @JvmStatic
    fun notifyTopicChanged(id: String?) {
        val topic = getTopic(id) ?: return
        listeners.values.toList().forEach { it(1, topic) }
    }

    /** Forgets the topic of the id, deleted, and tells the listeners (code 3). */
    @JvmStatic
    fun removeTopic(id: String?) {
        // A null or unknown id removes nothing and tells no one.
        val topic = synchronized(store.items) { store.items.remove(id) } ?: return
        listeners.values.toList().forEach { it(3, topic) }
    }

    /** Takes the topic's new name and tells the listeners that it changed. */
    @JvmStatic
    fun changeName(id: String, name: String) {
        // Changes the loaded object in place; an unknown id changes nothing and tells no one.
        getTopic(id)?.title = name
        notifyTopicChanged(id)
    }
}
