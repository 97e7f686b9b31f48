package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Takes the floor in the meeting of the topic of the given id, while it is open to everyone's speaking.
 */
public final class SpeakPermissionRequest extends SessionRequest<String, Unit> {
    public SpeakPermissionRequest() {
        super("meeting/speak");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("topicId", params[0]);
    }
}
