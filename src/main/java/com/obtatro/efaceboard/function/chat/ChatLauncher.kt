package com.obtatro.efaceboard.function.chat

import android.app.Activity
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver
import com.obtatro.efaceboard.im.chat.ChatManager
import com.obtatro.efaceboard.util.BroadcastHelper

/**
 * Opens a chat from anywhere on its screen: the "open_chat" broadcast opens the chat bound to the
 * screen while the screen lives; a screen opened for its chat (launch mode with 8, as sending a
 * message opens it) shows the chat at once.
 */
object ChatLauncher {
    @JvmStatic
    fun bind(activity: Activity, manager: ChatManager) {
        object : LifecycleBroadcastReceiver() {
            override fun createIntentFilter(intentFilter: IntentFilter) {
                BroadcastHelper.addAction(intentFilter, "open_chat")
            }

            override fun onReceive(context: Context, intent: Intent) = manager.open()
        }.registerWith(activity, (activity as LifecycleOwner).lifecycle)
        // Tests bit 8: modes 12 (8+4) and 28 (16+8+4) open the chat, while 4 or a missing extra
        // (0) does not.
        if (activity.intent.getIntExtra("launch_mode_tag", 0) and 8 != 0) manager.open()
    }
}
