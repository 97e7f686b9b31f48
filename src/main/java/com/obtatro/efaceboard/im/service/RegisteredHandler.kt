package com.obtatro.efaceboard.im.service

import com.obtatro.efaceboard.im.listener.ChatHandler

/**
 * A handler registered with the IM service for an acknowledgement id.
 */
interface RegisteredHandler : ChatHandler, QueuedHandler, MessageFilter
