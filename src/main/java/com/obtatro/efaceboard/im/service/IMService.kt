/*
 * Runs a bound Android service that routes chat traffic through one single-thread executor. Sent
 * messages are kept by id and handed to registered targets. Arriving messages get their sender
 * profile from a per-sender cache and go to chat listeners. Acknowledgements are paired with the
 * kept message before reaching group listeners. Binding builds the current user profile and
 * subscribes to broadcasts and contact updates, and unbinding undoes this, clears the state on the
 * executor and detaches targets.
 */
package com.obtatro.efaceboard.im.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.Build
import android.os.IBinder
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.model.Contact
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.im.listener.ChatHandler
import com.obtatro.efaceboard.im.listener.ChatListener
import com.obtatro.efaceboard.im.listener.GroupListener
import com.obtatro.efaceboard.im.listener.IncomingListener
import com.obtatro.efaceboard.im.listener.MessageTarget
import com.obtatro.efaceboard.im.model.AckMessage
import com.obtatro.efaceboard.im.model.ImMessage
import com.obtatro.efaceboard.im.model.UserProfile
import com.obtatro.efaceboard.util.BroadcastHelper
import java.util.concurrent.Executors
import org.base.android.library.core.receiver.BaseBroadcastReceiver

class IMService : Service() {
    private val tag = "IMService"
    private val notificationId = 1001
    private val channelId = tag
    private val channelName = tag

    private val chatListeners = mutableMapOf<String, ChatListener>()
    private val groupListeners = mutableMapOf<String, GroupListener>()
    /**
     * Targets that get every message passed to send, in the order they were added.
     */
    private val listeners = ArrayList<MessageTarget<*>>(1)

    /**
     * Handlers keyed by ackId; incoming messages and acks look up the entry for their ackId, and
     * only an entry that is a MessageFilter is asked to accept them.
     */
    private val pendingAcks = mutableMapOf<Long, ChatHandler>()
    /**
     * Sent messages keyed by messageId, waiting for their acknowledgement.
     */
    private val pendingMessages = mutableMapOf<String, ImMessage>()
    /**
     * Handlers in registration order; the register and remove tasks keep it in step with
     * pendingAcks.
     */
    private val ackQueue = mutableListOf<QueuedHandler>()

    /**
     * Sender profiles keyed by senderId; the first message from a sender seeds the entry, and
     * later messages reuse that object.
     */
    private val userCache = mutableMapOf<String, UserProfile>()

    /**
     * One worker thread, so submitted tasks run in submission order and never overlap each other.
     */
    private val executor = Executors.newSingleThreadExecutor()

    /**
     * Created on first use; on API 26 and later the channel is created at that point.
     */
    private val notificationManager: NotificationManager by lazy {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel(
                    NotificationChannel(
                        channelId,
                        channelName,
                        NotificationManager.IMPORTANCE_DEFAULT
                    )
                )
            }
        }
    }

    private val userInfoReceiver = UserInfoReceiver()

    /**
     * The profile is filled in before the filter check, so listeners get the message with its
     * cached profile already set.
     */
    private val onMessageReceived: (ImMessage) -> Unit = {
        executor.submit {
            handleIncomingMessage(it)
            // a registered filter may consume the message before the listeners see it
            if ((pendingAcks[it.ackId] as? MessageFilter)?.accept(it) != true) {
                chatListeners.values.forEach { listener ->
                    listener.onMessage(it)
                }
            }
        }
    }

    private val onAckReceived: (AckMessage) -> Unit = {
        executor.submit {
            // Because the entry is removed, each kept message matches at most one ack; an ack
            // whose messageId is unknown or already handled reaches nobody.
            val message = pendingMessages.remove(it.messageId)
            if (message != null) {
                // Group listeners are skipped only when a filter under the ackId returns true; a
                // missing filter or false lets them all run.
                if ((pendingAcks[it.ackId] as? MessageFilter)?.accept(it, message) != true) {
                    groupListeners.values.forEach { listener ->
                        listener.onAck(it, message)
                    }
                }
            }
        }
    }

    private val incomingListener = object : IncomingListener {
        override fun receive(message: ImMessage) {
            executor.submit {
                // Stored before delivery, so an ack submitted later to the same executor finds it.
                pendingMessages[message.messageId] = message
                listeners.forEach { target ->
                    (target as MessageTarget<ImMessage>).deliver(message)
                }
            }
        }
    }

    // Uses the cached sender profile, or caches the message's one and refreshes it from the contact
    private fun handleIncomingMessage(message: ImMessage) {
        // For example, a second message from sender A takes the profile cached from A's first
        // message, replacing the one the new message carried.
        if (userCache.containsKey(message.senderId)) {
            message.body.profile = userCache[message.senderId]!!
        } else {
            // If the message has no profile, nothing is cached, and the next message from that
            // sender is checked again.
            message.body.profile?.let { profile ->
                userCache[message.senderId] = profile
                // The callback changes the cached object in place, so messages that already hold
                // it also see the new details and status.
                ContactRepository.loadContact(message.senderId) { contact ->
                    if (null != contact) {
                        // Looked up again instead of using profile, so nothing is updated if the
                        // cache was cleared in the meantime.
                        userCache[message.senderId]?.let {
                            it.setDetails(contact.details())
                            it.setStatus(contact.status)
                        }
                    }
                }
            }
        }
    }

    private val binder = LocalBinder()

    private var online: Boolean = false
    private var currentUser: UserProfile? = null

    override fun onBind(intent: Intent): IBinder {
        // A snapshot of the signed-in user, which UserInfoReceiver keeps current while the service
        // is bound.
        currentUser = UserProfile(UserSession.getDetails(), UserSession.getStatus())
        registerReceiver(userInfoReceiver, userInfoReceiver.createIntentFilter())
        // Registered under tag, so a later bind replaces this handler instead of adding a second
        // one.
        ContactRepository.listeners[tag] = binder.ContactUpdateHandler()
        return binder
    }

    override fun onDestroy() {
        executor.shutdown()
        super.onDestroy()
    }

    override fun onUnbind(intent: Intent): Boolean {
        currentUser = null
        online = false
        userInfoReceiver.unregister(this)
        com.obtatro.efaceboard.repository.ContactRepository.listeners.remove(tag)
        // These clears run as a task, after any message tasks already queued.
        executor.submit {
            chatListeners.clear()
            groupListeners.clear()
            pendingMessages.clear()
            pendingAcks.clear()
            userCache.clear()
        }
        // Targets are detached and dropped here on the calling thread, not on the executor.
        listeners.forEach {
            it.detach()
        }
        listeners.clear()
        return super.onUnbind(intent)
    }

    inner class LocalBinder : Binder() {
        /** Keeps the message that the user sends until it is acknowledged, and hands it on. */
        fun send(message: ImMessage) = incomingListener.receive(message)

        /** Takes a message that arrived. */
        fun deliver(message: ImMessage) = onMessageReceived(message)

        /** Takes the relay's acknowledgement of a message sent. */
        fun acknowledge(ack: AckMessage) = onAckReceived(ack)

        /**
         * The add runs on the executor, so it is ordered with the message tasks.
         */
        fun addTarget(target: MessageTarget<ImMessage>) = executor.execute { listeners.add(target) }

        /**
         * An existing key is replaced, so each key holds one listener.
         */
        fun putChatListener(key: String, listener: ChatListener) = executor.execute(PutChatListenerTask(listener, key))

        fun putGroupListener(key: String, listener: GroupListener) = executor.execute(PutGroupListenerTask(listener, key))

        inner class RegisterAckTask(private val ack: RegisteredHandler, private val key: Long) :
            Runnable {
            override fun run() {
                // Any handler already under this key is removed from both structures first, so
                // ackQueue keeps one entry per key.
                val old = pendingAcks.remove(key)
                if (old is QueuedHandler) {
                    ackQueue.remove(old)
                }
                pendingAcks[key] = ack
                ackQueue.add(ack)
            }
        }

        inner class RemoveAckTask(private val key: Long) : Runnable {
            override fun run() {
                // A key that is not present leaves both structures unchanged.
                val old = pendingAcks.remove(key)
                if (old is QueuedHandler) {
                    ackQueue.remove(old)
                }
            }
        }

        inner class PutChatListenerTask(
            private val listener: ChatListener,
            private val key: String
        ) : Runnable {
            override fun run() {
                chatListeners[key] = listener
            }
        }

        inner class PutGroupListenerTask(
            private val listener: GroupListener,
            private val key: String
        ) : Runnable {
            override fun run() {
                groupListeners[key] = listener
            }
        }

        inner class ContactUpdateHandler : (Int, Contact) -> Unit {
            override fun invoke(type: Int, contact: Contact) {
                // Only type 1 is acted on, and only for contacts that are already in the cache.
                if (type == 1) {
                    userCache[contact.id]?.let {
                        it.setStatus(contact.status)
                        it.setDetails(contact.details())
                    }
                }
            }
        }
    }

    inner class UserInfoReceiver : BaseBroadcastReceiver() {
        override fun createIntentFilter(filter: IntentFilter) {
            BroadcastHelper.addAction(filter, "user_info_changed")
            BroadcastHelper.addAction(filter, "login_state_change")
        }

        override fun onReceive(context: Context, intent: Intent) {
            // A null action returns at once; only user_info_changed changes state, and other
            // actions, login_state_change among them, do nothing here.
            when (intent.action ?: return) {
                "user_info_changed" -> {
                    // After unbind currentUser is null, so the update is skipped.
                    currentUser?.let {
                        it.setDetails(UserSession.getDetails())
                        it.setStatus(UserSession.getStatus())
                    }
                }
            }
        }
    }
}
