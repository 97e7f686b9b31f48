/*
 * Acts on the UI thread on a change event for the activity's own topic.
 */
package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.efaceboard.model.Topic;

/**
 * Topic change listener
 */
final class TopicUpdateRunnable implements Runnable {
    final MeetingTopicChangeListener listener;
    final int code;
    final Topic topic;

    TopicUpdateRunnable(MeetingTopicChangeListener listener, int code, Topic topic) {
        this.listener = listener;
        this.code = code;
        this.topic = topic;
    }

    @Override
    public final void run() {
        switch (code) {
            // Code 1 recreates the activity only when it was opened with a topic that was not type
            // 1 and the topic is now type 1, so the mode chosen by getMeetingState can change.
            // Code 3 finishes the activity, and other codes are ignored.
            case 1:
                if (!BaseMeetingActivity.isRecreatePending(listener.activity) && topic.type == 1) {
                    listener.activity.recreate();
                    return;
                }
                return;
            case 3:
                listener.activity.finish();
                return;
            default:
        }
    }
}
