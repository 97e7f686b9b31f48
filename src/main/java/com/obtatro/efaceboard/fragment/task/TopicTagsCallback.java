/*
 * Handles the statistics response for a WeekStatisticsFragment. On success it merges the topic ids
 * and related topic ids of the first result item, then gives the fragment the matching topics from
 * the repository.
 */
package com.obtatro.efaceboard.fragment.task;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.model.ListItem;

import java.util.LinkedHashSet;
import java.util.List;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class TopicTagsCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   final boolean flag;
   final int page;
   final Object[] args;
   final WeekStatisticsFragment fragment;

   public TopicTagsCallback(Object[] args, WeekStatisticsFragment fragment) {
      this.flag = false;
      this.page = 0;
      this.args = args;
      this.fragment = fragment;
   }

   @Override
   public void onResult(ApiModel model) {
      Intrinsics.checkExpressionValueIsNotNull(model, "it");
      ApiResult result = (ApiResult)model;
      Intrinsics.checkExpressionValueIsNotNull(result, "it");
      // An unsuccessful result leaves the fragment's current topics unchanged.
      if(result.success) {
         // A LinkedHashSet drops repeated ids but keeps first-seen order, so ids [a, b] followed
         // by related [b, c] give [a, b, c].
         LinkedHashSet tags = new LinkedHashSet();
         // Only the first item of the result list is read, so the list must hold at least one
         // item.
         List<String> item1 = ((ListItem)((List)result.data).get(0)).topicIds;
         if(item1 != null) {
            CollectionsKt.addAll(tags, item1);
         }

         List<String> item2 = ((ListItem)((List)result.data).get(0)).relatedTopicIds;
         if(item2 != null) {
            CollectionsKt.addAll(tags, item2);
         }

         WeekStatisticsFragment target = this.fragment;
         TopicRepository repository = TopicRepository.INSTANCE;
         target.setTopics(TopicRepository.getTopicsByIds(CollectionsKt.toList(tags)));
      }

   }
}
