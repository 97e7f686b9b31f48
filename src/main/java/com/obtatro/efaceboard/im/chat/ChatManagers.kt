package com.obtatro.efaceboard.im.chat

import android.support.v4.app.Fragment
import com.obtatro.efaceboard.im.manager.ImManager

/**
 * Makes the chats of topics.
 */
object ChatManagers {
    /** The topic's chat over the fragment's screen, or null while the IM client is not connected. */
    @JvmStatic
    fun create(topicId: String, topicName: String, ownerId: String, fragment: Fragment): ChatManager? =
        if (ImManager.isConnected()) ChatManager(topicId, topicName, ownerId, fragment) else null
}
