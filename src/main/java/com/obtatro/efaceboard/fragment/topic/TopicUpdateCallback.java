/*
 * Listener that TopicInfoFragment.initData registers in TopicRepository and onDestroy removes. For
 * a topic whose id equals the fragment's topic id, compared with a null-safe equals, it posts a
 * TopicUpdateRunnable with the action code to the UI thread. Other topics are ignored.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Topic;

final class TopicUpdateCallback
  extends Lambda
  implements Function2
{
  final TopicInfoFragment fragment;
  
  TopicUpdateCallback(TopicInfoFragment fragment)
  {
    super(2);
    this.fragment = fragment;
  }
  
  @Override
  public final Object invoke(Object first, Object second)
  {
    int i = ((Number)first).intValue();
    Topic localTopic = (Topic)second;
    Intrinsics.checkParameterIsNotNull(localTopic, "topic");
    if (Intrinsics.areEqual((Object)TopicInfoFragment.topicIdOf(fragment), (Object)localTopic.id)) {
      fragment.getActivity().runOnUiThread((Runnable)new TopicUpdateRunnable(this, i));
    }
    return Unit.INSTANCE;
  }
}
