package com.obtatro.efaceboard.util

import com.obtatro.efaceboard.R
import org.base.android.library.global.Global

/**
 * Start-up step that MyApplication runs after the whiteboard SDK's set-up: hands on the colours
 * that a task's label may take, under "system_colors_tag".
 */
object BootstrapHelper {
    @JvmStatic
    fun init() {
        val application = Global.getApplication()
        // Stored as a List<Int>; setColors shows only Int elements of a List.
        application.put("system_colors_tag", application.resources.getIntArray(R.array.system_colors).toList())
    }
}
