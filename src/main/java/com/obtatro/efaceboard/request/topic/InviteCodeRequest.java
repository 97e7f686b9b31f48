/*
 * Posts the topic id to "topic/invite_code" and reads the returned object into an InviteCode;
 * because params are untyped Object, String.valueOf turns an id of any type into text.
 */
package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the invite code of the topic of the given id.
 */
public final class InviteCodeRequest extends SessionRequest<Object, InviteCode> {
    public InviteCodeRequest() {
        super("topic/invite_code");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
    }

    @Override
    protected InviteCode parseData(Object data) {
        return InviteCode.fromJson((JSONObject) data);
    }
}
