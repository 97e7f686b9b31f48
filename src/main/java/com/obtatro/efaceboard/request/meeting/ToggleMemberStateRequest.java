package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Mutes or unmutes the member of the given id in the meeting of the topic of the given id.
 */
public final class ToggleMemberStateRequest extends SessionRequest<String, Unit> {
    public ToggleMemberStateRequest() {
        super("meeting/toggle_state");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("topicId", params[0]);
        fields.put("contactId", params[1]);
    }
}
