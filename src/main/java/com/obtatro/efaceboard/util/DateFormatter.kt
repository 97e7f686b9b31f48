package com.obtatro.efaceboard.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Shows times as the app's dates, e.g. 2024-05-10.
 */
object DateFormatter {
    /**
     * A new SimpleDateFormat per call, as one instance is not thread-safe; uses the default time
     * zone.
     */
    @JvmStatic
    fun format(time: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(Date(time))
}
