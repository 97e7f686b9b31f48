package com.obtatro.efaceboard.holder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A row of a list of choices, which tells its place in the list.
 */
class ExecutorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Gives -1 (NO_POSITION) while the row has no place in the list, so check it before indexing.
     */
    fun position() = adapterPosition
}
