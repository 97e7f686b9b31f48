package com.obtatro.efaceboard.im.listener

/**
 * Where the IM service hands on what the user sends: delivers each item, until it is detached.
 */
interface MessageTarget<T> {
    fun deliver(item: T)

    /**
     * After this, deliver no longer hands acknowledgements back.
     */
    fun detach()
}
