/*
 * Bridges the signalling SDK's callbacks to the Flutter method channel, posting each one to the
 * main looper first. Login and channel-join outcomes answer a pending Result that the caller
 * stores in loginResult or joinResult, then clear it. All other events go out as channel calls
 * whose map arguments are keyed by the callback's parameter names.
 */
package com.obtatro.mediaflutter

import android.os.Handler
import android.os.Looper
import io.agora.NativeAgoraAPI
import io.flutter.plugin.common.MethodChannel

class CallBack(private val channel: MethodChannel): NativeAgoraAPI.CallBack() {
    private val mainThread = Handler(Looper.getMainLooper())

    /** Signalling reports on its own thread; replies and calls go to the channel on the main thread. */
    private fun onMain(event: () -> Unit) {
        mainThread.post(event)
    }

    /**
     * Stored before a login starts; the success or failure callback answers it and clears it, so a
     * repeated or late callback finds null and sends nothing.
     */
    internal var loginResult: MethodChannel.Result? = null
    /**
     * Same single-answer rule as loginResult, but for channel joins; a second join stored before
     * the first answers replaces the earlier Result, which then never gets a reply.
     */
    internal var joinResult: MethodChannel.Result? = null

    override fun onLoginSuccess(uid: Int, fd: Int) = onMain {
        loginResult?.success(uid)
        loginResult = null
    }

    override fun onLoginFailed(ecode: Int) = onMain {
        // The SDK error code becomes the error details, so Dart can tell failure causes apart.
        loginResult?.error("LoginFailed", "agora signaling login failed", ecode)
        loginResult = null
    }

    override fun onChannelJoined(channelID: String?) = onMain {
        joinResult?.success(true)
        joinResult = null
    }

    override fun onChannelJoinFailed(channelID: String?, ecode: Int) = onMain {
        joinResult?.error("ChannelJoinFailed", "agora signaling channel join failed", ecode)
        joinResult = null
    }

    override fun onLogout(ecode: Int) = onMain {
        channel.invokeMethod("onLogout", mapOf("ecode" to ecode))
    }

    override fun onChannelLeaved(channelID: String?, ecode: Int) = onMain {
        channel.invokeMethod("onChannelLeaved", mapOf("channelID" to channelID, "ecode" to ecode))
    }

    override fun onChannelUserList(accounts: Array<String?>?, uids: IntArray?) = onMain {
        // Accounts become a List so the channel codec can encode them; a null array is sent as a
        // null value, not an empty list.
        channel.invokeMethod("onChannelUserList", mapOf("accounts" to accounts?.toList(), "uids" to uids))
    }

    override fun onChannelUserJoined(account: String?, uid: Int) = onMain {
        channel.invokeMethod("onChannelUserJoined", mapOf("account" to account, "uid" to uid))
    }

    override fun onChannelUserLeaved(account: String?, uid: Int) = onMain {
        channel.invokeMethod("onChannelUserLeaved", mapOf("account" to account, "uid" to uid))
    }
}
