package com.obtatro.efaceboard.request.member;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Removes the contacts of the given ids from the meeting of the topic of the given id.
 */
public final class KickMemberRequest extends SessionRequest<Object, Unit> {
    public KickMemberRequest() {
        super("meeting/kick");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // params[0] is the topic id and may be boxed.
        fields.put("topicId", String.valueOf(params[0]));
        // Several contacts can go in one call: joined folds params[1] into one field.
        fields.put("contactIds", joined(params[1]));
    }
}
