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

    /** The topics as last loaded, of which the list of followed ones keeps those the user follows. */
    @JvmStatic
    fun getAttentionTopics(): List<Topic> = store.values()
}
