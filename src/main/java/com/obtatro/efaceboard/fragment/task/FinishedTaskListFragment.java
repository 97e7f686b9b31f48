/*
 * Lists task topics that the user owns or has joined and whose status is 4. The topics come from
 * the repository's task topics and are filtered by the base list through acceptsTopic.
 */
package com.obtatro.efaceboard.fragment.task;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.model.Topic;

import java.util.HashMap;

public final class FinishedTaskListFragment extends BaseTaskListFragment {
   private HashMap viewCache;

   @Override
   public View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public void clearCachedViews() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   protected boolean acceptsTopic(Topic topic) {
      Intrinsics.checkParameterIsNotNull(topic, "topic");
      boolean result;
      // Rejects a topic when neither ownedFlag nor joinedFlag is 1, or when status is not 4. For
      // example, ownedFlag 0, joinedFlag 1, status 4 is accepted, but the same flags with status 3
      // are rejected.
      if(topic.ownedFlag != 1 && topic.joinedFlag != 1 || topic.status != 4) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   @Override
   protected void loadTopics() {
      this.setTopics(TopicRepository.getTaskTopics());
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Drops views of the destroyed tree so that a recreated view is searched afresh.
      this.clearCachedViews();
   }
}
