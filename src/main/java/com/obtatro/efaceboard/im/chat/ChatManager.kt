package com.obtatro.efaceboard.im.chat

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.bumptech.glide.Glide
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.config.AppConfig
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.external.ChatBinder
import com.obtatro.efaceboard.im.activity.ImBigPictureActivity
import com.obtatro.efaceboard.im.activity.ImViewFileActivity
import com.obtatro.efaceboard.im.content.MessageDecoration
import com.obtatro.efaceboard.im.listener.ChatListener
import com.obtatro.efaceboard.im.listener.GroupListener
import com.obtatro.efaceboard.im.manager.ImManager
import com.obtatro.efaceboard.im.model.AckMessage
import com.obtatro.efaceboard.im.model.UserProfile
import com.obtatro.efaceboard.im.model.ImMessage
import com.obtatro.efaceboard.request.message.ChatMessagesRequest
import com.obtatro.efaceboard.request.message.SendFileRequest
import com.obtatro.efaceboard.util.CameraUtil
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

/**
 * A topic's chat over the screen of the fragment that made it: opened, it shows the chat's
 * messages (a file's or a picture's opens its screen), looks for new ones every few seconds, sends
 * what the user writes and the pictures picked from the gallery, and takes the files shared into
 * the app.
 */
class ChatManager(val chatId: String, val title: String, val ownerId: String, private val fragment: Fragment) {
    /**
     * Kept in order of arrival, not sorted by time. Each messageId appears at most once (see
     * show).
     */
    private val messages = ArrayList<ImMessage>()
    private val adapter = MessageAdapter()
    private val main = Handler(Looper.getMainLooper())
    private val refresh = Runnable { load() }
    private var dialog: AlertDialog? = null
    /** The ids of the messages sent from here that the relay has not acknowledged yet. */
    private val pending = HashSet<String>()
    /**
     * Unique to this instance, so each chat registers its listeners with the service under its own
     * key.
     */
    private val key = "ChatManager@" + System.identityHashCode(this)
    /**
     * Set by release. After that, arriving messages are no longer added.
     */
    private var released = false

    /** Shows the chat, with its messages as the relay has them. */
    fun open() {
        // Opening again while shown, or after the fragment is detached, does nothing.
        if (dialog?.isShowing == true || !fragment.isAdded) return
        // With no service bound, no listeners are registered, so new messages arrive only through
        // polling.
        ImManager.service()?.let { service ->
            service.putChatListener(key, object : ChatListener {
                override fun onMessage(message: ImMessage) {
                    // The service calls on its own thread. The list is touched only on the main
                    // thread, and other chats' messages are dropped.
                    main.post { if (!released && message.chatId == chatId) show(listOf(message)) }
                }
            })
            service.putGroupListener(key, object : GroupListener {
                override fun onAck(ack: AckMessage, message: ImMessage) {
                    // Only an ack for a message still pending here redraws, which brings its row
                    // back to full opacity.
                    main.post { if (pending.remove(ack.messageId)) adapter.notifyDataSetChanged() }
                }
            })
        }
        val view = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_chat, null)
        val list = view.findViewById<RecyclerView>(R.id.chat_messages)
        list.layoutManager = LinearLayoutManager(fragment.context)
        list.adapter = adapter
        val input = view.findViewById<EditText>(R.id.chat_input)
        view.findViewById<View>(R.id.chat_picture).setOnClickListener { CameraUtil.pickImage(fragment, REQUEST_PICTURE) }
        view.findViewById<View>(R.id.chat_send).setOnClickListener {
            // Input that is blank after trimming sends nothing and stays in the box.
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                input.setText("")
                send("text", text)
            }
        }
        // Dismissing stops the polling and clears ChatBinder.chat, but only while it still points
        // at this chat.
        dialog = AlertDialog.Builder(fragment.requireContext()).setTitle(title).setView(view)
            .setOnDismissListener {
                main.removeCallbacks(refresh)
                if (ChatBinder.chat === this) ChatBinder.chat = null
            }.show()
        // Must come after show(): load schedules the next poll only while the dialog is showing.
        load()
        // From here on, ChatBinder hands this chat the files shared into the app.
        ChatBinder.chat = this
    }

    /**
     * Sends a message of the kind to the chat through the IM service, showing it as pending until
     * the relay acknowledges it.
     */
    fun send(kind: String, text: String) {
        val service = ImManager.service()
        // No service means nothing is marked pending or shown.
        if (service == null) {
            Toast.makeText(fragment.context, R.string.prompt_send_message_failed, Toast.LENGTH_SHORT).show()
            return
        }
        val message = ImMessage()
        // A fresh random id, so the polled copy of this message matches it and is not shown twice.
        message.messageId = UUID.randomUUID().toString()
        message.chatId = chatId
        message.senderId = UserSession.account()
        message.kind = kind
        message.text = text
        message.time = System.currentTimeMillis()
        // Shared by all chats, so ack ids are unique in the process: the first send gets 1, the
        // next 2.
        message.ackId = nextAckId.incrementAndGet()
        message.body.profile = UserProfile(UserSession.getDetails(), UserSession.getStatus())
        // Marked pending before it is shown, so its row first draws at half opacity.
        pending.add(message.messageId)
        show(listOf(message))
        service.send(message)
    }

    /** Sends the file of the path to the chat, as a file or, of the kind "picture", as a picture. */
    fun sendFile(path: String, kind: String = "file") {
        // Files are not marked pending. The message shows only once the upload succeeds, and a
        // failure is toasted only while the fragment is attached.
        SendFileRequest().setResultListener(true) { result ->
            if (result.success) {
                show(listOf(result.data))
            } else if (fragment.isAdded) {
                Toast.makeText(fragment.context, R.string.prompt_send_message_failed, Toast.LENGTH_SHORT).show()
            }
        }.execute(chatId, path, kind)
    }

    private fun load() {
        // Drops any queued poll, so an early load never leaves two polls running.
        main.removeCallbacks(refresh)
        ChatMessagesRequest().setResultListener(true) { result ->
            // What arrived goes through the IM service, which fills in its sender's profile.
            val service = ImManager.service()
            if (result.success) {
                // Ids already shown are skipped.
                val known = messages.mapTo(HashSet()) { it.messageId }
                result.data.filter { it.messageId !in known }.forEach { if (service == null) show(listOf(it)) else service.deliver(it) }
            }
            // Polls again after 3000 ms (REFRESH_MS), even after a failed load, but only while the
            // dialog shows.
            if (dialog?.isShowing == true) main.postDelayed(refresh, REFRESH_MS)
        }.execute(chatId)
    }

    /** Adds the messages that are not shown yet. */
    private fun show(arrived: List<ImMessage>) {
        val known = messages.mapTo(HashSet()) { it.messageId }
        // add returns false for an id already present, so repeats are dropped both against the
        // list and within the batch.
        val added = arrived.filter { known.add(it.messageId) }
        if (added.isNotEmpty()) {
            messages.addAll(added)
            adapter.notifyDataSetChanged()
        }
    }

    /** Sends the picture that the gallery gave. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val uri = data?.data
        if (requestCode == REQUEST_PICTURE && resultCode == Activity.RESULT_OK && uri != null) {
            // A uri that gives no file path is dropped without a word to the user.
            CameraUtil.getFilePath(fragment.requireContext(), uri)?.let { sendFile(it, "picture") }
        }
    }

    /** The chat asks for no permission. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    /**
     * After this, arriving messages are ignored and polling stops. Dismissing also runs the
     * dismiss listener.
     */
    fun release() {
        released = true
        main.removeCallbacks(refresh)
        dialog?.dismiss()
        dialog = null
    }

    private inner class MessageAdapter : RecyclerView.Adapter<MessageAdapter.ViewHolder>() {
        override fun getItemCount() = messages.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_chat_message, parent, false))

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val message = messages[position]
            // Falls back to the sender id when the message has no profile.
            holder.name.text = message.body.profile?.details ?: message.senderId
            holder.itemView.alpha = if (message.messageId in pending) 0.5f else 1f
            holder.picture.visibility = if (message.kind == "picture") View.VISIBLE else View.GONE
            if (message.kind == "picture") {
                // The text must be a JSON object; org.json throws on anything else. Missing keys
                // read as "" or 0.
                val info = JSONObject(message.text)
                val picture = MessageDecoration.Content().apply {
                    resourceId = info.optString("resourceId")
                    // Joins with exactly one slash: a server url ending in "x/" and thumbnail
                    // "t.jpg" give "x/t.jpg".
                    thumbnail = AppConfig.serverUrl.trimEnd('/') + "/" + info.optString("thumbnail")
                    width = info.optInt("width")
                    height = info.optInt("height")
                }
                // Clears the text a recycled row may still show from an earlier message.
                holder.text.text = null
                Glide.with(fragment).load(picture.thumbnail).into(holder.picture)
                holder.itemView.setOnClickListener {
                    val activity = fragment.requireActivity()
                    // The thumbnail animates into the picture screen under the shared element name
                    // "im_picture".
                    val transition = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, holder.picture, "im_picture")
                    activity.startActivity(Intent(activity, ImBigPictureActivity::class.java)
                        .putExtra("imessage_tag", MessageDecoration(picture, null)), transition.toBundle())
                }
            } else if (message.kind == "file") {
                val info = JSONObject(message.text)
                val file = MessageDecoration.FileInfo().apply {
                    url = info.optString("url")
                    fileName = info.optString("fileName")
                    md5 = info.optString("md5")
                    mimeType = info.optString("mimeType")
                }
                holder.text.text = file.fileName
                holder.itemView.setOnClickListener {
                    fragment.startActivity(Intent(fragment.context, ImViewFileActivity::class.java)
                        .putExtra("imessage_tag", MessageDecoration(file, null)))
                }
            } else {
                holder.text.text = message.text
                // Clears a click listener left on a recycled row by a picture or file message.
                holder.itemView.setOnClickListener(null)
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.name)
            val text: TextView = view.findViewById(R.id.text)
            val picture: ImageView = view.findViewById(R.id.picture)
        }
    }

    private companion object {
        const val REFRESH_MS = 3000L
        /**
         * The code that the gallery's answer carries back to onActivityResult.
         */
        const val REQUEST_PICTURE = 201
        val nextAckId = AtomicLong()
    }
}
