/*
 * Topic listener registered by TaskInfoActivity; it passes events for the shown topic to the UI
 * thread and ignores events for other topics.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TopicUpdateHandler extends Lambda implements Function2 {
    final TaskInfoActivity activity;

    TopicUpdateHandler(TaskInfoActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object typeValue, Object topicValue) {
        int type = ((Number) typeValue).intValue();
        Topic topic = (Topic) topicValue;
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        // Compares ids by value; areEqual also treats two nulls as equal.
        if (Intrinsics.areEqual((Object) topic.id, (Object) TaskInfoActivity.getTopic(activity).id)) {
            // runOnUiThread runs the update at once when already on the UI thread and posts it
            // otherwise.
            activity.runOnUiThread((Runnable) new TopicUpdateRunnable(this, type));
        }
        return Unit.INSTANCE;
    }
}
