package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Invites a mobile number or e-mail address to the topic of the given id.
 */
public final class InviteSendRequest extends SessionRequest<Object, Unit> {
    public InviteSendRequest() {
        super("topic/invite");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // params[1] is the mobile number or e-mail address. params[0] is the topic id.
        fields.put("address", String.valueOf(params[1]));
    }
}
