package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Starts the meeting of the topic of the given id.
 */
public final class MeetingLoader extends SessionRequest<String, Unit> {
    public MeetingLoader() {
        super("meeting/start");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // The single param is the topic's id.
        fields.put("topicId", params[0]);
    }
}
