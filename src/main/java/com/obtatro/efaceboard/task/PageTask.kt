package com.obtatro.efaceboard.task

/**
 * Work that runs for the whiteboard's pages until stopped.
 */
interface PageTask {
    /**
     * Ends the task's work for the pages.
     */
    fun stop()
}
