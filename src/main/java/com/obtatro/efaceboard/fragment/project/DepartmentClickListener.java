/*
 * Opens the member view of a tapped department row, but only when the fragment's project is loaded
 * and has type 1. For any other type, or before the first load, the tap does nothing.
 */
package com.obtatro.efaceboard.fragment.project;

import android.support.v7.widget.RecyclerView;

import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.model.Project;

import org.base.android.library.data.adapter.OnItemClickListener;

final class DepartmentClickListener<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType> implements OnItemClickListener {
    final ProjectInfoFragment fragment;

    DepartmentClickListener(ProjectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder holder, Object data, int position) {
        // Row data is the ContactItem built around the department in DetailConsumer.
        ContactItem contactItem = (ContactItem) data;
        Project project = ProjectInfoFragment.projectOf(this.fragment);
        if (project != null && project.type == 1) {
            ProjectInfoFragment.showDepartmentMembers(this.fragment, contactItem.department);
        }
    }
}
