package com.obtatro.efaceboard.im.listener

import com.obtatro.efaceboard.im.model.ImMessage

/**
 * Takes the messages that arrive, with their sender's profile filled in; told on the IM service's
 * own thread.
 */
interface ChatListener : ChatHandler {
    /**
     * Runs off the main thread, so post to it before touching views.
     */
    fun onMessage(message: ImMessage)
}
