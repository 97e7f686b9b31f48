package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.im.model.ImMessage

/**
 * Holds the user's chats, each by its latest message.
 */
object ChatStore {
    private val store = ListStore<String, ImMessage>("chat/list", ImMessage::fromJson) { it.chatId }

    /** Loads the chats anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** The chats' latest messages, as last loaded. */
    @JvmStatic
    fun getChats(): List<ImMessage> = store.values()

    /** Takes messages that arrived, each becoming its chat's latest when it is newer. */
    @JvmStatic
    fun addAll(messages: List<ImMessage>) = synchronized(store.items) {
        for (message in messages) {
            val latest = store.items[message.chatId]
            if (latest == null || latest.time <= message.time) {
                store.items[message.chatId] = message
            }
        }
    }
}
