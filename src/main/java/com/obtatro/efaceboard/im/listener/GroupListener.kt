package com.obtatro.efaceboard.im.listener

import com.obtatro.efaceboard.im.model.AckMessage
import com.obtatro.efaceboard.im.model.ImMessage

/**
 * Told when the relay acknowledges a message that the user sent, with that message; told on the
 * IM service's own thread.
 */
interface GroupListener : ChatHandler {
    /**
     * ack.messageId is the messageId of the message passed with it.
     */
    fun onAck(ack: AckMessage, message: ImMessage)
}
