/*
 * Shows label colours as filled circles and marks the row at selectedPosition. A tapped row's
 * holder and colour go to the listener set through setOnItemSelected. Callers fill colors and
 * change selectedPosition themselves, and nothing here notifies on either change.
 */
package com.obtatro.efaceboard.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.holder.ExecutorViewHolder
import com.obtatro.efaceboard.view.SolidColorCircleView

/**
 * The colours that a label may take, one circle each, the selected one marked.
 */
class ColorAdapter : RecyclerView.Adapter<ExecutorViewHolder>() {
    val colors = mutableListOf<Int>()

    var selectedPosition = 0

    private var onItemSelected: ((RecyclerView.ViewHolder, Int) -> Unit)? = null

    fun setOnItemSelected(listener: (RecyclerView.ViewHolder, Int) -> Unit) {
        onItemSelected = listener
    }

    /** The colour at the position, or null. */
    fun getItem(position: Int): Any? = colors.getOrNull(position)

    override fun getItemCount() = colors.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ExecutorViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_color, parent, false))

    override fun onBindViewHolder(holder: ExecutorViewHolder, position: Int) {
        (holder.itemView.findViewById<SolidColorCircleView>(R.id.color_view)).fillColor = colors[position]
        // Only the row at selectedPosition is marked; after that field changes, rows already bound
        // keep their old mark until they are bound again.
        holder.itemView.isSelected = position == selectedPosition
        holder.itemView.setOnClickListener { onItemSelected?.invoke(holder, colors[holder.position()]) }
    }
}
