package org.base.android.library.data.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Receives a click on an item of a list.
 */
public interface OnItemClickListener<VH extends RecyclerView.ViewHolder, T> {
    void onItemClick(VH holder, T data, int position);
}
