package com.obtatro.efaceboard.function.navigation

import android.content.Context

/**
 * Opens a topic's meeting.
 */
object ActivityLauncher {
    @JvmStatic
    fun launchTopic(context: Context, topicId: String?, password: String?, isShowAlert: Boolean, callback: ((Boolean) -> Unit)?): Unit =
        TODO("the meeting screens are not in the build yet (issue 14)")

    /**
     * Opens the topic's meeting room in the given mode (4 to start its meeting, 12 for its chat, 28
     * for the chat of a project's main topic), then calls back whether it opened.
     */
    @JvmStatic
    fun launch(context: Context, topicId: String?, password: String?, isShowAlert: Boolean, callback: ((Boolean) -> Unit)?, mode: Int): Unit =
        TODO("the meeting screens are not in the build yet (issue 14)")

    /** Opens the topic of the id. */
    @JvmStatic
    fun pickTopic(context: Context, topicId: String?): Unit = TODO("the task screen is not in the build yet (issue 12)")
}
