/*
 * Lists a meeting's members as text rows, followed by action rows whose only content is a left
 * icon taken from actionList's resource id. Every row uses the same layout, whose root is cast to
 * a TextView. A tap goes to the listener of the list that owns that row.
 */
package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.binding.MeetingMember
import org.base.android.library.data.adapter.ItemAdapter

/**
 * A meeting's members, one name a row, followed by the actions, one icon a row.
 */
class MemberAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val memberList = ItemAdapter<MeetingMember>(this)

    /** The icons of the actions. */
    @JvmField
    val actionList = ItemAdapter<Int>(this)

    /** True once the members were set. */
    @JvmField
    var initialized = false

    override fun getItemCount() = memberList.size() + actionList.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_meeting_member, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = holder.itemView as TextView
        if (position < memberList.size()) {
            val member = memberList.list[position]
            row.text = member.contact.name
            // Rows are recycled between the two kinds, so a member row clears any icon and an
            // action row clears the text.
            row.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            row.setOnClickListener { memberList.onItemClickListener?.onItemClick(holder, member, position) }
        } else {
            // Action listeners get the index within actionList: with 2 members, position 3 is
            // index 1.
            val index = position - memberList.size()
            row.text = ""
            row.setCompoundDrawablesWithIntrinsicBounds(actionList.list[index], 0, 0, 0)
            row.setOnClickListener { actionList.onItemClickListener?.onItemClick(holder, actionList.list[index], index) }
        }
    }
}
