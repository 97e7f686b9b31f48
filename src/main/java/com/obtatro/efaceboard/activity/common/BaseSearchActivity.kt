/*
 * Searches users for the trimmed query that was typed in and lists each user found with an add
 * button. The invite button shows only when the subclass binds one for that query. Results live in
 * one list that the request callback fills and the inner adapter reads. Each result wraps its
 * contact in a ContactDecoration whose added flag the holders observe, so the add button follows
 * changes made after binding. Subclasses supply the invite binding, the already-added check and
 * the add callback.
 */
package com.obtatro.efaceboard.activity.common

import android.databinding.Observable
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.function.contact.ContactAddCallback
import com.obtatro.efaceboard.model.Contact
import com.obtatro.efaceboard.model.ContactDecoration
import com.obtatro.efaceboard.request.contact.SearchUserRequest
import org.base.android.library.ui.KeyboardUtils
import org.base.android.library.ui.ToolbarHelper

/**
 * Base of the screens that search users to add: the users found, each with its add button, and
 * an invite button where the screen can invite what was searched for.
 */
abstract class BaseSearchActivity : BaseActivity() {
    override val layoutId = R.layout.activity_search_contact

    /**
     * Cleared and refilled on each search answer; the adapter reads it directly, so every change
     * to it has to be followed by a notify.
     */
    private val results = mutableListOf<ContactDecoration>()

    /** Shows and binds the invite button for the query, or returns false when it can't be invited. */
    protected abstract fun bindInviteButton(button: Button, query: String): Boolean

    /** Whether the contact is already where the screen adds it. */
    protected abstract fun isContactAdded(contact: Contact): Boolean

    protected abstract fun createDecorationListener(): ContactAddCallback

    override fun initView(savedInstanceState: Bundle?) {
        ToolbarHelper.initToolbar(this, R.string.name_search_contact, false, true)
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = ResultAdapter(createDecorationListener())
        findViewById<Button>(R.id.search_button).setOnClickListener { search() }
    }

    private fun search() {
        val query = findViewById<EditText>(R.id.search_editText).text.toString().trim()
        // An empty or blank query does nothing, and the old results and invite button stay as they
        // were.
        if (query.isEmpty()) return
        KeyboardUtils.hideKeyboard(this)
        val inviteButton = findViewById<Button>(R.id.invite_button)
        // The invite button is settled before the search is sent, from the query alone.
        inviteButton.visibility = if (bindInviteButton(inviteButton, query)) View.VISIBLE else View.GONE
        val request = SearchUserRequest().setResultListener(true) { result ->
            results.clear()
            // A failed search leaves the list empty, so the empty text shows.
            if (result.success) {
                result.data.forEach { contact ->
                    results.add(ContactDecoration(contact).apply { added.set(isContactAdded(contact)) })
                }
            }
            findViewById<View>(R.id.empty_text).visibility = if (results.isEmpty()) View.VISIBLE else View.GONE
            findViewById<RecyclerView>(R.id.recyclerView).adapter!!.notifyDataSetChanged()
        }
        request.retryCount = 0
        request.execute(query)
    }

    private inner class ResultAdapter(private val listener: ContactAddCallback) : RecyclerView.Adapter<ResultHolder>() {
        override fun getItemCount() = results.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ResultHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_search_contact, parent, false))

        override fun onBindViewHolder(holder: ResultHolder, position: Int) {
            val decoration = results[position]
            holder.name.text = decoration.target
            holder.show(decoration)
            // Setting this decoration's added flag redraws the button through the holder's watch
            // on it.
            holder.add.setOnClickListener { listener.onAddContact(decoration) }
        }
    }

    private class ResultHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.name)
        val add: Button = view.findViewById(R.id.add_button)
        private var shown: ContactDecoration? = null
        private val followAdded = object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
                shown?.let { show(it) }
            }
        }

        fun show(decoration: ContactDecoration) {
            // A rebound holder drops its watch on the decoration it showed before, so a change to
            // an old result no longer redraws a row that now shows another.
            if (shown !== decoration) {
                shown?.added?.removeOnPropertyChangedCallback(followAdded)
                decoration.added.addOnPropertyChangedCallback(followAdded)
                shown = decoration
            }
            // An added contact shows a disabled button reading added; any other contact shows an
            // enabled add button.
            add.isEnabled = !decoration.added.get()
            add.setText(if (decoration.added.get()) R.string.name_added else R.string.name_add)
        }
    }
}
