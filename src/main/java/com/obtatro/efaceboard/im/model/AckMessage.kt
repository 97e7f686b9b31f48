package com.obtatro.efaceboard.im.model

/**
 * The relay's acknowledgement of a message that the user sent: the message's id here and its
 * acknowledgement id.
 */
class AckMessage(@JvmField val messageId: String, @JvmField val ackId: Long)
