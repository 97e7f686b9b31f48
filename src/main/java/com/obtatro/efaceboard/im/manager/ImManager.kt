package com.obtatro.efaceboard.im.manager

import android.content.Context
import app.egl.thread.WhiteBoardManager
import com.obtatro.efaceboard.request.user.ImConnectRequest

/**
 * The app's IM client: connects the account to the backend's IM relay.
 */
object ImManager {
    @Volatile
    private var connectedAccount: String? = null

    /** Connects the account, then calls back once the attempt is over, connected or not. */
    @JvmStatic
    fun connect(context: Context, account: String, onConnected: () -> Unit) {
        val request = ImConnectRequest()
        request.setResultListener(false) { result ->
            if (result.success) {
                connectedAccount = account
            }
            onConnected()
        }
        request.execute(true)
    }

    /** Leaves the IM relay. */
    @JvmStatic
    fun disconnect(context: Context) {
        connectedAccount = null
        ImConnectRequest().execute(false)
    }

    @JvmStatic
    fun isConnected(): Boolean = connectedAccount != null

    /** Whether the chat room of the id is open, in the meeting room that joined it. */
    @JvmStatic
    fun isChatRoomActive(chatRoomId: Long): Boolean = WhiteBoardManager.instance.chatRoomId == chatRoomId
}
