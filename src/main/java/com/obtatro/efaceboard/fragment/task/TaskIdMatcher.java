/*
 * Predicate used when removing list rows: it returns true for a SelectedTopic whose topic id
 * equals the id of the topic held by the given TopicUpdateTask, using null-safe equality.
 */
package com.obtatro.efaceboard.fragment.task;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.SelectedTopic;

final class TaskIdMatcher extends Lambda implements Function1 {
   final TopicUpdateTask updateTask;

   TaskIdMatcher(TopicUpdateTask updateTask) {
      super(1);
      this.updateTask = updateTask;
   }

   @Override
   public final Object invoke(Object item) {
      return Boolean.valueOf(Intrinsics.areEqual(((SelectedTopic)item).topic.id, this.updateTask.topic.id));
   }
}
