package com.obtatro.efaceboard.holder

import android.support.v7.widget.RecyclerView
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import com.obtatro.efaceboard.R

/**
 * A participant in the strip of a video call: their video and their name.
 */
class VideoViewHolder(view: View, val video: SurfaceView) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.name)

    /**
     * Gives -1 (NO_POSITION) while the row is not laid out in the list.
     */
    fun getItemPosition() = adapterPosition
}
