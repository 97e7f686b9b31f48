package com.obtatro.efaceboard.im.listener

import com.obtatro.efaceboard.im.model.ImMessage

/**
 * Takes a message that the user sends, for the IM service to keep until it is acknowledged.
 */
interface IncomingListener {
    /**
     * Called for each message the user sends, before its acknowledgement.
     */
    fun receive(message: ImMessage)
}
