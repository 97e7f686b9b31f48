package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Makes the contacts the director (1) or the executors (2) of the topic of the given id.
 */
public final class AssignMembersRequest extends SessionRequest<Object, Unit> {
    public AssignMembersRequest() {
        super("topic/assign");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // role is 1 for the director and 2 for the executors. joined folds the contacts into one
        // field.
        fields.put("role", String.valueOf(params[1]));
        fields.put("contactIds", joined(params[2]));
    }
}
