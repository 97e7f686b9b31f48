/*
 * Shows each ContactItem of departmentList as one text row holding its department's name. A tap
 * goes to departmentList's click listener with the holder, the item and the position. The row
 * layout's root is the TextView itself.
 */
package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.model.ContactItem
import org.base.android.library.data.adapter.ItemAdapter

/**
 * A list of departments, one name a row.
 */
class DepartmentContactAdapter : RecyclerView.Adapter<DepartmentContactAdapter.ViewHolder>() {
    @JvmField
    val departmentList = ItemAdapter<ContactItem>(this)

    override fun getItemCount() = departmentList.size()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_department, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = departmentList.list[position]
        holder.name.text = item.department.name
        // The position is the one captured at bind time, so the listener gets the index the item
        // had when it was last bound.
        holder.itemView.setOnClickListener { departmentList.onItemClickListener?.onItemClick(holder, item, position) }
    }

    class ViewHolder(val name: TextView) : RecyclerView.ViewHolder(name)
}
