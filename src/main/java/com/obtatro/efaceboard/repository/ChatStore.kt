package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.im.model.ImMessage

/**
 * Holds the user's chats, each by its latest message.
 */
object ChatStore {
    /**
     * Keyed by chat id, so a chat holds only one message, its latest.
     */
    private val store = ListStore<String, ImMessage>("chat/list", ImMessage::fromJson) { it.chatId }

    /** Loads the chats anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** The chats' latest messages, as last loaded. */
    @JvmStatic
    fun getChats(): List<ImMessage> = store.values()

    /** Listeners of messages that arrived (code 1, message), by the key of the screen that keeps them. */
    @JvmStatic
    val imListeners = HashMap<String, (Int, ImMessage) -> Unit>()

    /** The latest message of the chat of the id, or null. */
    @JvmStatic
    fun chatFor(chatId: String?): ImMessage? = chatId?.let { store[it] }

    /**
     * Takes messages that arrived, each becoming its chat's latest when it is newer, and tells the
     * listeners of each on the main thread.
     */
    @JvmStatic
    fun addAll(messages: List<ImMessage>) {
        // Locks the same map that ListStore's load refills, so a reload and this update don't
        // interleave.
        synchronized(store.items) {
            for (message in messages) {
                val latest = store.items[message.chatId]
                // An equal time also replaces, so among equal times the message later in the list
                // wins.
                if (latest == null || latest.time <= message.time) {
                    store.items[message.chatId] = message
                }
            }
        }
        onMainThread {
            // The listeners are copied first, so one can remove itself while being called.
            messages.forEach { message -> imListeners.values.toList().forEach { it(1, message) } }
        }
    }
}
