package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Applies to the host of the meeting of the topic of the given id to speak.
 */
public final class ApplySpeakRequest extends SessionRequest<String, Unit> {
    public ApplySpeakRequest() {
        super("meeting/apply");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // The single param is the topic's id.
        fields.put("topicId", params[0]);
    }
}
