package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Answers an application to speak in the meeting of the topic of the given id: 1 lets the applicant speak, 2 refuses.
 */
public final class MemberPermissionRequest extends SessionRequest<Object, Unit> {
    /**
     * Answers one application by sending the topic id, the application id and the action.
     */
    public MemberPermissionRequest() {
        super("meeting/permission");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // The order is topic id, application id, action (1 or 2). String.valueOf lets the ids be
        // passed boxed.
        fields.put("topicId", String.valueOf(params[0]));
        fields.put("applyId", String.valueOf(params[1]));
        fields.put("action", String.valueOf(params[2]));
    }
}
