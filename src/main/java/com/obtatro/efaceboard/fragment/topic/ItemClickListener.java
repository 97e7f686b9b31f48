package com.obtatro.efaceboard.fragment.topic;

import android.support.v7.widget.RecyclerView;

import org.base.android.library.data.adapter.OnItemClickListener;

/**
 * Dispatches action icon clicks by position: 0 opens the invite screen, 1 opens the removal
 * picker. Other positions are ignored.
 */
final class ItemClickListener<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType>
  implements OnItemClickListener
{
  final TopicInfoFragment fragment;
  
  ItemClickListener(TopicInfoFragment paramFragment)
  {
    fragment = paramFragment;
  }
  
  @Override
  public final void onItemClick(RecyclerView.ViewHolder paramViewHolder, Object paramObject, int paramInt)
  {
    switch (paramInt)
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
