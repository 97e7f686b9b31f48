package com.obtatro.efaceboard.im.service

/**
 * A handler that waits, in the order of registering, for its acknowledgement.
 */
interface QueuedHandler
