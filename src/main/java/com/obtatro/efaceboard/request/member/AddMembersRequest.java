package com.obtatro.efaceboard.request.member;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Adds contacts to the topic of the given id, and so to its meeting.
 */
public final class AddMembersRequest extends SessionRequest<Object, Unit> {
    public AddMembersRequest() {
        super("topic/add_members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // params[0] is the topic id and may be boxed.
        fields.put("topicId", String.valueOf(params[0]));
        // params[1] holds the contact ids, which joined folds into one field.
        fields.put("contactIds", joined(params[1]));
    }
}
