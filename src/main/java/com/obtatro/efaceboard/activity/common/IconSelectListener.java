/*
 * Click listener for ChooseProjectIconActivity's icon list that records the tapped icon as the
 * selection.
 */
package com.obtatro.efaceboard.activity.common;

import android.support.v7.widget.RecyclerView;

import org.base.android.library.data.adapter.OnItemClickListener;

final class IconSelectListener<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType> implements OnItemClickListener {
    final ChooseProjectIconActivity activity;

    IconSelectListener(ChooseProjectIconActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
        String icon = (String) item;
        activity.selectedIcon = icon;
        // The index is looked up by value instead of taken from position, and the whole list is
        // refreshed so both the old and the new highlight redraw.
        activity.adapter.selectedIndex = activity.adapter.getIcons().indexOf(activity.selectedIcon);
        activity.adapter.notifyDataSetChanged();
    }
}
