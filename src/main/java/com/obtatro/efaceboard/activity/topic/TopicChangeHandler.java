/*
 * Change listener that CreateTopicSuccessActivity registers in TopicRepository. It receives an
 * action code and a topic and ignores topics other than the one this screen shows. For a matching
 * topic it posts a TopicActionRunnable with that code to the UI thread.
 */
package com.obtatro.efaceboard.activity.topic;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TopicChangeHandler extends Lambda implements Function2 {
   final CreateTopicSuccessActivity activity;

   TopicChangeHandler(CreateTopicSuccessActivity activity) {
      super(2);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object actionValue, Object topicValue) {
      int action = ((Number) actionValue).intValue();
      Topic topic = (Topic) topicValue;
      Intrinsics.checkParameterIsNotNull(topic, "topic");
      Topic current = CreateTopicSuccessActivity.topicOf(this.activity);
      // Compares ids rather than objects, so a different Topic instance with the same id still
      // matches.
      if(Intrinsics.areEqual(current != null ? (Object) current.id : (Object) null, (Object) topic.id)) {
         // Moves the work onto the UI thread, so the contact reload and finish never run on
         // whichever thread delivered the change.
         this.activity.runOnUiThread((Runnable)(new TopicActionRunnable(this, action)));
      }

      return Unit.INSTANCE;
   }
}
