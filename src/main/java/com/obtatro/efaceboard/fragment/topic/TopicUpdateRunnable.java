/*
 * Carries out a topic change on the UI thread for TopicUpdateCallback: action 1 reloads the
 * project, action 3 finishes the host activity when one is attached, and any other code does
 * nothing.
 */
package com.obtatro.efaceboard.fragment.topic;

import android.support.v4.app.FragmentActivity;

public final class TopicUpdateRunnable
  implements Runnable
{
  final TopicUpdateCallback callback;
  final int action;
  
  public TopicUpdateRunnable(TopicUpdateCallback callback, int action)
  {
    this.callback = callback;
    this.action = action;
  }
  
  @Override
  public final void run()
  {
    switch (action)
    {
    case 1: 
      TopicInfoFragment.reloadProject(callback.fragment);
      return;
    case 3: 
      FragmentActivity localActivity = callback.fragment.getActivity();
      if (localActivity != null) {
        localActivity.finish();
      }
      return;
    default: 
      return;
    }
  }
}
