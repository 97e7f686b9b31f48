/*
 * Routes taps on the action icons of the member grid: position 0 opens the invite screen, position
 * 1 starts the member-removal picker, and any other position is ignored.
 */
package com.obtatro.efaceboard.fragment.topic;

import android.support.v7.widget.RecyclerView;

import org.base.android.library.data.adapter.OnItemClickListener;

final class ItemClickListener<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType>
  implements OnItemClickListener
{
  final TopicInfoFragment fragment;
  
  ItemClickListener(TopicInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(RecyclerView.ViewHolder viewHolder, Object value, int position)
  {
    // Positions follow the order in which refreshLists adds the icons, add first and remove
    // second.
    switch (position)
    {
    case 0: 
      TopicInfoFragment.openInviteActivity(fragment);
      return;
    case 1: 
      TopicInfoFragment.openMemberPicker(fragment);
      return;
    default: 
      return;
    }
  }
}
