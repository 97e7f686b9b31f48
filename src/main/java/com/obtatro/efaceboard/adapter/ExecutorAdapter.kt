/*
 * Shows contacts first and action icons after them in one list. Positions below contactList's size
 * are contacts, and the rest index into actionList. A tap goes to the click listener of the list
 * that owns the row.
 */
package com.obtatro.efaceboard.adapter

import android.graphics.drawable.Drawable
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.model.Contact
import org.base.android.library.data.adapter.ItemAdapter

/**
 * A grid of people, each with a picture and a name, followed by action icons (add, remove, ...).
 */
class ExecutorAdapter @JvmOverloads constructor(private val isPerson: Boolean = false) :
    RecyclerView.Adapter<ExecutorAdapter.ViewHolder>() {
    @JvmField
    val contactList = ItemAdapter<Contact>(this)

    @JvmField
    val actionList = ItemAdapter<Drawable>(this)

    override fun getItemCount() = contactList.size() + actionList.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_executor, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position < contactList.size()) {
            val contact = contactList.list[position]
            holder.icon.setImageResource(R.drawable.ic_person)
            // In person mode the real name always shows; otherwise a non-empty remark name wins,
            // so name "N" with remark "R" shows "R".
            holder.name.text = if (isPerson || contact.remarkName.isNullOrEmpty()) contact.name else contact.remarkName
            holder.name.visibility = View.VISIBLE
            holder.itemView.setOnClickListener { contactList.onItemClickListener?.onItemClick(holder, contact, position) }
        } else {
            // With 3 contacts, position 4 is action index 1, and that index, not the position, is
            // what the action listener receives.
            val index = position - contactList.size()
            holder.icon.setImageDrawable(actionList.list[index])
            holder.name.visibility = View.INVISIBLE
            holder.itemView.setOnClickListener { actionList.onItemClickListener?.onItemClick(holder, actionList.list[index], index) }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val icon: ImageView = view.findViewById(R.id.icon)
        val name: TextView = view.findViewById(R.id.name)
    }
}
