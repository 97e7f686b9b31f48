/*
 * Receives topic change notifications for one WeekStatisticsFragment, ignores topics that belong
 * to other projects, and passes the rest to a TopicUpdateTask.
 */
package com.obtatro.efaceboard.fragment.task;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Topic;

final class TopicChangeListener extends Lambda implements Function2 {
   final WeekStatisticsFragment fragment;

   TopicChangeListener(WeekStatisticsFragment fragment) {
      super(2);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke(Object changeType, Object changedTopic) {
      int type = ((Number)changeType).intValue();
      Topic topic = (Topic)changedTopic;
      Intrinsics.checkParameterIsNotNull(topic, "topic");
      if(topic.projectId == WeekStatisticsFragment.getProjectId(fragment)) {
         // The task changes the adapter, so it is posted to the activity's UI thread instead of
         // running here.
         fragment.getActivity().runOnUiThread(new TopicUpdateTask(this, type, topic));
      }

      return Unit.INSTANCE;
   }
}
