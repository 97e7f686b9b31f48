package com.obtatro.efaceboard.work.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Leaves the meeting of the topic of the given id.
 */
public final class MeetingUnloader extends SessionRequest<String, Unit> {
    public MeetingUnloader() {
        super("meeting/stop");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // One parameter, the topic's id.
        fields.put("topicId", params[0]);
    }
}
