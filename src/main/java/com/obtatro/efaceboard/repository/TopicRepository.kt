package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Topic

/**
 * Holds the topics of the user's projects.
 */
object TopicRepository {
    private val store = ListStore<String, Topic>("topic/list", Topic::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** The topics, as last loaded. */
    @JvmStatic
    fun getTopics(): List<Topic> = store.values()
}
