package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Opens (1) or closes (0) the meeting of the topic of the given id to everyone's speaking.
 */
public final class SwitchPermissionRequest extends SessionRequest<Object, Unit> {
    public SwitchPermissionRequest() {
        super("meeting/switch_permission");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("topicId", String.valueOf(params[0]));
        // value is 1 to open the meeting to everyone's speaking and 0 to close it, sent as text.
        fields.put("value", String.valueOf(params[1]));
    }
}
