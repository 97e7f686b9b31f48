package com.obtatro.efaceboard.im.service

import com.obtatro.efaceboard.im.model.AckMessage
import com.obtatro.efaceboard.im.model.ImMessage

/**
 * A handler registered for an acknowledgement id, which may take a message or an acknowledgement
 * before the listeners see it: it returns true when it took it.
 */
interface MessageFilter {
    fun accept(message: ImMessage): Boolean

    /**
     * True keeps the acknowledgement here; false lets the listeners see it.
     */
    fun accept(ack: AckMessage, message: ImMessage): Boolean
}
