package com.obtatro.efaceboard.function.navigation

import android.content.Context
import com.obtatro.efaceboard.activity.task.TaskInfoActivity
import org.jetbrains.anko.startActivity

/**
 * Opens a topic: its task screen, or its meeting.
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

    /** Opens the task of the id. */
    @JvmStatic
    fun pickTopic(context: Context, topicId: String?) = context.startActivity<TaskInfoActivity>("topic_id_tag" to topicId)
}
