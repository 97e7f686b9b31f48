/*
 * Runs the direct and group message fetches on one daemon timer thread; start and stop are
 * synchronized on SyncManager.
 */
package com.obtatro.efaceboard.function.session

import com.obtatro.efaceboard.request.message.GroupMessageFactory
import com.obtatro.efaceboard.request.message.RosterMessageFactory
import java.util.Timer
import java.util.TimerTask

/**
 * The session's background work.
 */
object SessionManager {
    /**
     * While started, fetches the chat messages that arrived for the user, direct and group, every
     * SYNC_PERIOD_MS.
     */
    object SyncManager {
        private const val SYNC_PERIOD_MS = 30_000L
        private var timer: Timer? = null

        @JvmStatic
        @Synchronized
        fun start() {
            // A second start while running is ignored, so fetches are never doubled.
            if (timer != null) return
            timer = Timer("sync", true).apply {
                // The first run comes one period after start, not at once.
                schedule(object : TimerTask() {
                    override fun run() {
                        RosterMessageFactory().execute()
                        GroupMessageFactory().execute()
                    }
                }, SYNC_PERIOD_MS, SYNC_PERIOD_MS)
            }
        }

        @JvmStatic
        @Synchronized
        fun stop() {
            timer?.cancel()
            // Cleared so a later start builds a new timer, as a cancelled Timer cannot schedule
            // again.
            timer = null
        }

        @JvmStatic
        fun isRunning(): Boolean = timer != null
    }
}
