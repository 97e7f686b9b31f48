package com.obtatro.efaceboard.function.navigation

import android.content.Context

/**
 * Opens a topic's meeting.
 */
object ActivityLauncher {
    @JvmStatic
    fun launchTopic(context: Context, topicId: String?, password: String?, isShowAlert: Boolean, callback: ((Boolean) -> Unit)?): Unit =
        TODO("the meeting screens are not in the build yet (issue 14)")
}
