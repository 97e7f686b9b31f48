/*
 * Routes taps on the contact grid's action icons to static helpers on the fragment, choosing only
 * by adapter position; the holder and data arguments are not read.
 */
package com.obtatro.efaceboard.fragment.project;

import android.support.v7.widget.RecyclerView;

import org.base.android.library.data.adapter.OnItemClickListener;

/**
 * Handles the action items below the contacts: 0 adds members, 1 removes members.
 */
final class ContactActionClickListener<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType> implements OnItemClickListener {
    /**
     * Fragment passed to openAddMember and openRemoveMembers.
     */
    final ProjectInfoFragment fragment;

    ContactActionClickListener(ProjectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, Object data, int position) {
        switch (position) {
            case 0:
                ProjectInfoFragment.openAddMember(this.fragment);
                return;
            case 1:
                ProjectInfoFragment.openRemoveMembers(this.fragment);
                return;
            // Any other position, including a negative one, is ignored.
            default:
                return;
        }
    }
}
