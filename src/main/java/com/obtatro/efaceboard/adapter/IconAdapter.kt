/*
 * Loads each icon string with Glide into an image row, marks the row at selectedIndex, and reports
 * taps to the listener set by setOnIconSelectListener. addAll and clear refresh the whole list,
 * but changing selectedIndex refreshes nothing by itself.
 */
package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.obtatro.efaceboard.R
import org.base.android.library.data.adapter.OnItemClickListener

/**
 * The icons that a project may take, the selected one marked.
 */
class IconAdapter : RecyclerView.Adapter<IconAdapter.ViewHolder>() {
    val icons = mutableListOf<String>()

    /** The position of the selected icon, or -1. */
    @JvmField
    var selectedIndex = -1

    private var listener: OnItemClickListener<ViewHolder, String>? = null

    fun setOnIconSelectListener(listener: OnItemClickListener<ViewHolder, String>) {
        this.listener = listener
    }

    /**
     * Appends rather than replaces; call clear first to show a new set.
     */
    fun addAll(items: List<String>) {
        icons.addAll(items)
        notifyDataSetChanged()
    }

    fun clear() {
        icons.clear()
        notifyDataSetChanged()
    }

    override fun getItemCount() = icons.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_icon, parent, false) as ImageView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        Glide.with(holder.icon).load(icons[position]).into(holder.icon)
        holder.icon.isSelected = position == selectedIndex
        // The tap reports the position and icon captured at bind time; with selectedIndex at -1 no
        // row is marked.
        holder.icon.setOnClickListener { listener?.onItemClick(holder, icons[position], position) }
    }

    class ViewHolder(val icon: ImageView) : RecyclerView.ViewHolder(icon)
}
