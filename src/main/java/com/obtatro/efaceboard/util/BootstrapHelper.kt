package com.obtatro.efaceboard.util

/**
 * Start-up step that MyApplication runs after the whiteboard SDK's set-up. The first commit gives
 * it no work beyond that point in the start order, so it does none.
 */
object BootstrapHelper {
    @JvmStatic
    fun init() = Unit
}
