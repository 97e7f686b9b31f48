/*
 * Handles taps on the department list of TopicInfoFragment. When the project has loaded and its
 * type is 1, it opens the department picker for the tapped item's department; otherwise the tap is
 * ignored.
 */
package com.obtatro.efaceboard.fragment.topic;

import android.support.v7.widget.RecyclerView;

import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.model.Project;

import org.base.android.library.data.adapter.OnItemClickListener;

final class DepartmentClickListener<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType>
  implements OnItemClickListener
{
  final TopicInfoFragment fragment;
  
  DepartmentClickListener(TopicInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(RecyclerView.ViewHolder viewHolder, Object value, int position)
  {
    ContactItem contactItem = (ContactItem)value;
    Project localProject = TopicInfoFragment.projectOf(fragment);
    // The project is null until ProjectObserver receives one, so early taps do nothing.
    if ((localProject != null) && (localProject.type == 1)) {
      TopicInfoFragment.openDepartmentSelect(fragment, contactItem.department);
    }
  }
}
