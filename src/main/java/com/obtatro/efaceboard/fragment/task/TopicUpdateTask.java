/*
 * Applies one topic change to a WeekStatisticsFragment's adapter, chosen by the change type. Type
 * 1 refreshes the row holding the topic. Type 3 removes every row with that topic's id and then
 * updates the footer. Any other type does nothing.
 */
package com.obtatro.efaceboard.fragment.task;

import kotlin.jvm.internal.Intrinsics;

import com.obtatro.efaceboard.model.SelectedTopic;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.Iterator;
import java.util.List;

import org.base.android.library.data.adapter.ItemAdapter;

public final class TopicUpdateTask implements Runnable {
   final TopicChangeListener listener;
   final int type;
   final Topic topic;

   public TopicUpdateTask(TopicChangeListener listener, int type, Topic topic) {
      this.listener = listener;
      this.type = type;
      this.topic = topic;
   }

   @Override
   public void run() {
      switch(type) {
      case 1:
         List list = listener.fragment.getAdapter().taskList.getList();
         Intrinsics.checkExpressionValueIsNotNull(list, "adapter.taskList.list");
         int index = 0;
         Iterator iterator = list.iterator();

         // Linear search for the first row whose topic id matches. The index ends at -1 when none
         // matches, so a topic that is not shown is skipped.
         while(true) {
            if(!iterator.hasNext()) {
               index = -1;
               break;
            }

            if(Intrinsics.areEqual((Object)((SelectedTopic)iterator.next()).topic.id, (Object)topic.id)) {
               break;
            }

            ++index;
         }

         if(index >= 0) {
            listener.fragment.getAdapter().refreshItem(index);
         }

         return;
      case 2:
      default:
         return;
      case 3:
         BroadcastHelper.removeMatching((ItemAdapter)listener.fragment.getAdapter().taskList, new TaskIdMatcher(this));
         // Removal changes the row count, so the footer text and whether the footer is shown must
         // be recomputed.
         listener.fragment.updateFootView();
         return;
      }
   }
}
