package com.obtatro.efaceboard.function.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.obtatro.efaceboard.activity.meeting.MeetingPadActivity
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity
import com.obtatro.efaceboard.activity.task.TaskInfoActivity
import com.obtatro.efaceboard.repository.TopicRepository
import com.obtatro.efaceboard.util.DeviceUtil
import org.jetbrains.anko.startActivity

/**
 * Opens a topic: its task screen, or its meeting.
 */
object ActivityLauncher {
    /** Opens the topic's meeting room, then calls back whether it opened. */
    @JvmStatic
    fun launchTopic(context: Context, topicId: String?, password: String?, isShowAlert: Boolean, callback: ((Boolean) -> Unit)?) =
        launch(context, topicId, password, isShowAlert, callback, 0)

    /**
     * Opens the topic's meeting room in the given mode (4 to start its meeting, 12 for its chat, 28
     * for the chat of a project's main topic), then calls back whether it opened.
     */
    @JvmStatic
    fun launch(context: Context, topicId: String?, password: String?, isShowAlert: Boolean, callback: ((Boolean) -> Unit)?, mode: Int) =
        TopicRepository.getTopic(topicId) { topic ->
            if (topic != null) {
                val screen = if (DeviceUtil.isPad(context)) MeetingPadActivity::class.java else MeetingPhoneActivity::class.java
                // The found topic's id goes in the extra, with the mode whose bit 8 ChatLauncher
                // tests.
                val intent = Intent(context, screen).putExtra("topic_id_tag", topic.id).putExtra("launch_mode_tag", mode)
                // Starting an activity from a non-activity context, such as an application or
                // service, needs NEW_TASK or startActivity throws.
                if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
            // Called whether or not the topic was found: false when getTopic gives null, and then
            // no screen opens.
            callback?.invoke(topic != null)
        }

    /** Opens the task of the id. */
    @JvmStatic
    fun pickTopic(context: Context, topicId: String?) = context.startActivity<TaskInfoActivity>("topic_id_tag" to topicId)
}
