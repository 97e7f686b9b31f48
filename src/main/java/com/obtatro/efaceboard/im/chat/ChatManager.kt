package com.obtatro.efaceboard.im.chat

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.function.account.UserSession
import com.obtatro.efaceboard.function.external.ChatBinder
import com.obtatro.efaceboard.im.activity.ImViewFileActivity
import com.obtatro.efaceboard.im.content.MessageDecoration
import com.obtatro.efaceboard.im.model.ImMessage
import com.obtatro.efaceboard.repository.ContactRepository
import com.obtatro.efaceboard.request.message.ChatMessagesRequest
import com.obtatro.efaceboard.request.message.SendFileRequest
import com.obtatro.efaceboard.request.message.SendMessageRequest
import org.json.JSONObject

/**
 * A topic's chat over the screen of the fragment that made it: opened, it shows the chat's
 * messages (a file's opens its screen), looks for new ones every few seconds, sends what the user
 * writes and takes the files shared into the app.
 */
class ChatManager(val chatId: String, val title: String, val ownerId: String, private val fragment: Fragment) {
    private val messages = ArrayList<ImMessage>()
    private val adapter = MessageAdapter()
    private val main = Handler(Looper.getMainLooper())
    private val refresh = Runnable { load() }
    private var dialog: AlertDialog? = null

    /** Shows the chat, with its messages as the relay has them. */
    fun open() {
        if (dialog?.isShowing == true || !fragment.isAdded) return
        val view = LayoutInflater.from(fragment.context).inflate(R.layout.dialog_chat, null)
        val list = view.findViewById<RecyclerView>(R.id.chat_messages)
        list.layoutManager = LinearLayoutManager(fragment.context)
        list.adapter = adapter
        val input = view.findViewById<EditText>(R.id.chat_input)
        view.findViewById<View>(R.id.chat_send).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isNotEmpty()) {
                input.setText("")
                send("text", text)
            }
        }
        dialog = AlertDialog.Builder(fragment.requireContext()).setTitle(title).setView(view)
            .setOnDismissListener {
                main.removeCallbacks(refresh)
                if (ChatBinder.chat === this) ChatBinder.chat = null
            }.show()
        load()
        ChatBinder.chat = this
    }

    /** Sends a message of the kind to the chat, and shows it once the relay keeps it. */
    fun send(kind: String, text: String) {
        SendMessageRequest().setResultListener(true) { result ->
            if (result.success) {
                show(listOf(result.data))
            } else if (fragment.isAdded) {
                Toast.makeText(fragment.context, R.string.prompt_send_message_failed, Toast.LENGTH_SHORT).show()
            }
        }.execute(chatId, kind, text)
    }

    /** Sends the file of the path to the chat. */
    fun sendFile(path: String) {
        SendFileRequest().setResultListener(true) { result ->
            if (result.success) {
                show(listOf(result.data))
            } else if (fragment.isAdded) {
                Toast.makeText(fragment.context, R.string.prompt_send_message_failed, Toast.LENGTH_SHORT).show()
            }
        }.execute(chatId, path)
    }

    private fun load() {
        main.removeCallbacks(refresh)
        ChatMessagesRequest().setResultListener(true) { result ->
            if (result.success) show(result.data)
            if (dialog?.isShowing == true) main.postDelayed(refresh, REFRESH_MS)
        }.execute(chatId)
    }

    /** Adds the messages that are not shown yet. */
    private fun show(arrived: List<ImMessage>) {
        val known = messages.mapTo(HashSet()) { it.messageId }
        val added = arrived.filter { known.add(it.messageId) }
        if (added.isNotEmpty()) {
            messages.addAll(added)
            adapter.notifyDataSetChanged()
        }
    }

    /** The chat starts no screen for a result. */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    /** The chat asks for no permission. */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {}

    fun release() {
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
            holder.name.text = if (message.senderId == UserSession.account()) UserSession.getUserName()
            else ContactRepository.findById(message.senderId)?.name ?: message.senderId
            if (message.kind == "file") {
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
                holder.itemView.setOnClickListener(null)
            }
        }

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val name: TextView = view.findViewById(R.id.name)
            val text: TextView = view.findViewById(R.id.text)
        }
    }

    private companion object {
        const val REFRESH_MS = 3000L
    }
}
