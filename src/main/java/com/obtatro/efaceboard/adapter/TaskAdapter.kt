/*
 * Lists task titles in plain text rows, then footer views, each held in its own FrameLayout row.
 * Item type 0 marks a task and 1 a footer. Footers are kept in FooterHelper, and its changes
 * refresh the whole list, while refreshItem redraws one task row by its position.
 */
package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.obtatro.efaceboard.model.SelectedTopic
import org.base.android.library.data.adapter.ItemAdapter

/**
 * A list of tasks, one title a row, followed by the footer views.
 */
class TaskAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    @JvmField
    val taskList = ItemAdapter<SelectedTopic>(this)

    @JvmField
    val footerHelper = FooterHelper()

    /** The views shown below the tasks. */
    inner class FooterHelper {
        internal val footers = mutableListOf<View>()

        fun getFooterCount() = footers.size

        fun addFooter(view: View) {
            footers.add(view)
            notifyDataSetChanged()
        }

        fun removeFooters() {
            footers.clear()
            notifyDataSetChanged()
        }
    }

    /** Shows the task at the position anew. */
    fun refreshItem(position: Int) = notifyItemChanged(position)

    /**
     * Footers count after the tasks, so with 5 tasks and 2 footers, position 6 shows the second
     * footer.
     */
    override fun getItemCount() = taskList.size() + footerHelper.footers.size

    override fun getItemViewType(position: Int) = if (position < taskList.size()) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = if (viewType == 0) {
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
        } else {
            FrameLayout(parent.context)
        }
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position < taskList.size()) {
            val task = taskList.list[position]
            (holder.itemView as TextView).text = task.topic.title
            holder.itemView.setOnClickListener { taskList.onItemClickListener?.onItemClick(holder, task, position) }
        } else {
            // A view can have only one parent, so the footer is taken out of any row it sat in
            // before it is put into this one.
            val footer = footerHelper.footers[position - taskList.size()]
            (footer.parent as? ViewGroup)?.removeView(footer)
            (holder.itemView as FrameLayout).run {
                // Clears whatever footer the recycled row held before.
                removeAllViews()
                addView(footer)
            }
        }
    }
}
