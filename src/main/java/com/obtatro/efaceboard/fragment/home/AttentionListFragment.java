/*
 * Shows a task list that keeps only topics of type 2 with attentionFlag 1, taken from the
 * repository's task topics and filtered by the base list through acceptsTopic. It uses the shared
 * fragment_task_list layout, replaces the empty-state image and text, and drops its view cache
 * when the view is destroyed.
 */
package com.obtatro.efaceboard.fragment.home;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.fragment.task.BaseTaskListFragment;
import com.obtatro.efaceboard.model.Topic;

import java.util.HashMap;

public final class AttentionListFragment extends BaseTaskListFragment {
   private HashMap viewCache;
   private final int layoutId;

   public AttentionListFragment() {
      this.layoutId = R.layout.fragment_task_list;
   }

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
      // Both conditions must hold, so type 2 with attentionFlag 0 is rejected, and so is
      // attentionFlag 1 with type 3.
      if(topic.type == 2 && topic.attentionFlag == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   protected int getLayoutId() {
      return this.layoutId;
   }

   @Override
   protected void setupEmptyState(Bundle savedInstanceState) {
      super.setupEmptyState(savedInstanceState);
      ((ImageView)this.findCachedView(R.id.empty_image)).setImageResource(R.mipmap.img_empty_attention);
      ((TextView)this.findCachedView(R.id.empty_text)).setText(R.string.empty_attention);
   }

   @Override
   protected void loadTopics() {
      this.setTopics(TopicRepository.getTaskTopics());
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached views belong to the destroyed view tree; clearing them keeps a recreated view from
      // getting stale references.
      this.clearCachedViews();
   }
}
