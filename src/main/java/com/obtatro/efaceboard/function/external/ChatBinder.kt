package com.obtatro.efaceboard.function.external

import com.obtatro.efaceboard.im.chat.ChatManager

/**
 * The files shared into the app, by path, until a chat takes them: sent to the chat open now, else
 * to the next one that the user opens.
 */
object ChatBinder {
    @JvmStatic
    val items: MutableList<String> = ArrayList()

    /** The chat open now, or null. */
    var chat: ChatManager? = null
        set(value) {
            field = value
            // Every assignment sends the waiting files to the new chat; null keeps them waiting.
            send()
        }

    /** Sends the files to the chat open now; with none open they wait for one. */
    @JvmStatic
    fun send() {
        val target = chat ?: return
        // Copied before clearing, so each file is sent once.
        val files = ArrayList(items)
        items.clear()
        files.forEach { target.sendFile(it) }
    }
}
