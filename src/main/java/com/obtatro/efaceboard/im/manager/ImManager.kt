package com.obtatro.efaceboard.im.manager

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import app.egl.thread.WhiteBoardManager
import com.obtatro.efaceboard.im.listener.MessageTarget
import com.obtatro.efaceboard.im.model.AckMessage
import com.obtatro.efaceboard.im.model.ImMessage
import com.obtatro.efaceboard.im.service.IMService
import com.obtatro.efaceboard.request.message.SendMessageRequest
import com.obtatro.efaceboard.request.user.ImConnectRequest

/**
 * The app's IM client: connects the account to the backend's IM relay, and while connected keeps
 * the IM service bound, through which the chats send and receive.
 */
object ImManager {
    /**
     * Volatile so that isConnected on any thread sees a change made in the request's callback.
     */
    @Volatile
    private var connectedAccount: String? = null

    private var service: IMService.LocalBinder? = null

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder?) {
            // A binder of another type leaves service null. Each connection adds a new
            // RelayTarget.
            service = (binder as? IMService.LocalBinder)?.also { it.addTarget(RelayTarget(it)) }
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            service = null
        }
    }

    /** Connects the account, then calls back once the attempt is over, connected or not. */
    @JvmStatic
    fun connect(context: Context, account: String, onConnected: () -> Unit) {
        val request = ImConnectRequest()
        request.setResultListener(false) { result ->
            if (result.success) {
                connectedAccount = account
                // Binds only after a successful connect, through the application context so the
                // binding does not hang on the calling screen.
                context.applicationContext.bindService(Intent(context, IMService::class.java), connection, Context.BIND_AUTO_CREATE)
            }
            // Called on success and on failure alike.
            onConnected()
        }
        request.execute(true)
    }

    /** Leaves the IM relay. */
    @JvmStatic
    fun disconnect(context: Context) {
        // Unbinds only when a connect succeeded, since only then was the service bound.
        if (connectedAccount != null) {
            context.applicationContext.unbindService(connection)
            service = null
        }
        connectedAccount = null
        // Tells the backend to leave even when no connect had succeeded.
        ImConnectRequest().execute(false)
    }

    @JvmStatic
    fun isConnected(): Boolean = connectedAccount != null

    /** The bound IM service, or null while there is none. */
    @JvmStatic
    fun service(): IMService.LocalBinder? = service

    /** Whether the chat room of the id is open, in the meeting room that joined it. */
    @JvmStatic
    fun isChatRoomActive(chatRoomId: Long): Boolean = WhiteBoardManager.instance.chatRoomId == chatRoomId

    /** Sends what the service hands on to the relay, and hands the relay's acknowledgement back. */
    private class RelayTarget(private val binder: IMService.LocalBinder) : MessageTarget<ImMessage> {
        @Volatile
        private var attached = true

        override fun deliver(item: ImMessage) {
            // Acknowledges only a successful send, and nothing once detached.
            SendMessageRequest().setResultListener(false) { result ->
                if (result.success && attached) binder.acknowledge(AckMessage(item.messageId, item.ackId))
            }.execute(item.chatId, item.kind, item.text, item.messageId)
        }

        override fun detach() {
            attached = false
        }
    }
}
