package com.obtatro.efaceboard.holder

import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * The contact picker's row that leads to contacts outside the list.
 */
class OtherContactViewHolder(view: View) : RecyclerView.ViewHolder(view)
