/*
 * Repository callback, registered by BaseMeetingActivity, that receives an event code and a
 * changed topic. Changes to other topics are dropped; for the activity's own topic, matched by id,
 * TopicUpdateRunnable handles the code on the UI thread.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Topic;

/**
 * Topic change listener
 */
final class MeetingTopicChangeListener extends Lambda implements Function2 {
    final BaseMeetingActivity activity;

    MeetingTopicChangeListener(BaseMeetingActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object event, Object changedTopic) {
        // The event arrives boxed, so it is read as a Number.
        int changeEvent = ((Number) event).intValue();
        Topic topic = (Topic) changedTopic;
        if (Intrinsics.areEqual((Object) topic.id, (Object) activity.getTopic().id)) {
            activity.runOnUiThread(new TopicUpdateRunnable(this, changeEvent, topic));
        }
        return Unit.INSTANCE;
    }
}
