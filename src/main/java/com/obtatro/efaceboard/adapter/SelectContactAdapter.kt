package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.holder.OtherContactViewHolder
import com.obtatro.efaceboard.holder.SelectContactViewHolder
import com.obtatro.efaceboard.holder.SelectDepartmentViewHolder
import com.obtatro.efaceboard.model.ContactDecoration
import com.obtatro.efaceboard.model.DepartmentDecoration
import org.base.android.library.data.adapter.ItemAdapter

/**
 * The contact picker's rows: the departments, then the contacts, then the row that leads to other
 * contacts. Departments and contacts show a check box where they can be picked.
 */
class SelectContactAdapter @JvmOverloads constructor(
    private val departmentSelectable: Boolean = true,
    private val contactSelectable: Boolean = true
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    val departments = ItemAdapter<DepartmentDecoration>(this)
    @JvmField
    val contacts = ItemAdapter<ContactDecoration>(this)
    val otherContacts = ItemAdapter<Int>(this)

    /** No rows are shown until the first items are put in. */
    var visible = false

    /** Whether at most one contact may be picked; the screen that sets it keeps it so. */
    @JvmField
    var singleSelect = false

    /** Shows the sections as they now are. */
    fun syncCount() = notifyDataSetChanged()

    /** Shows the rows once the items are in. */
    fun loadData() {
        visible = true
        syncCount()
    }

    /**
     * While visible is false the count is 0 even if the sections are filled, so the list stays
     * blank.
     */
    override fun getItemCount() = if (visible) departments.size() + contacts.size() + otherContacts.size() else 0

    /**
     * Sections come in order. With 2 departments, 3 contacts and 1 other row, positions 0–1, 2–4
     * and 5 take each type.
     */
    override fun getItemViewType(position: Int) = when {
        position < departments.size() -> TYPE_DEPARTMENT
        position < departments.size() + contacts.size() -> TYPE_CONTACT
        else -> TYPE_OTHER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // Departments and contacts share one layout; only the holder class differs.
            TYPE_DEPARTMENT -> SelectDepartmentViewHolder(inflater.inflate(R.layout.list_item_select_contact, parent, false))
            TYPE_CONTACT -> SelectContactViewHolder(inflater.inflate(R.layout.list_item_select_contact, parent, false))
            else -> OtherContactViewHolder(inflater.inflate(R.layout.item_other_contact, parent, false))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is SelectDepartmentViewHolder -> {
                val item = departments.list[position]
                holder.bind(item.target, departmentSelectable, item.selected, item.enabled)
                // A disabled department ignores taps on its check box, and an enabled one flips
                // its own selected state.
                holder.check.setOnClickListener { if (item.enabled.get()) item.selected.set(!item.selected.get()) }
                holder.itemView.setOnClickListener { departments.onItemClickListener?.onItemClick(holder, item, position) }
            }
            is SelectContactViewHolder -> {
                // Contacts are indexed from 0 within their section, and the listener receives that
                // index.
                val index = position - departments.size()
                val item = contacts.list[index]
                holder.bind(item.target, contactSelectable, item.selected, item.enabled)
                // The contact check box takes no clicks itself, so picking goes through the row
                // listener only.
                holder.check.isClickable = false
                holder.itemView.setOnClickListener { contacts.onItemClickListener?.onItemClick(holder, item, index) }
            }
            else -> {
                // Offset past both earlier sections; the listener gets this local index.
                val index = position - departments.size() - contacts.size()
                holder.itemView.setOnClickListener {
                    otherContacts.onItemClickListener?.onItemClick(holder, otherContacts.list[index], index)
                }
            }
        }
    }

    companion object {
        private const val TYPE_DEPARTMENT = 0
        private const val TYPE_CONTACT = 1
        private const val TYPE_OTHER = 2
    }
}
