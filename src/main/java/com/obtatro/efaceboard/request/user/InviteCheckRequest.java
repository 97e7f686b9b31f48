package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.model.InviteInfo;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Checks an invite code with the backend and gives what it invites to.
 */
public final class InviteCheckRequest extends SessionRequest<String, InviteInfo> {
    public InviteCheckRequest() {
        super("invite/check");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // Only the code is sent.
        fields.put("code", params[0]);
    }

    @Override
    protected InviteInfo parseData(Object data) {
        // data must be a JSON object; any other answer fails the cast.
        return InviteInfo.fromJson((JSONObject) data);
    }
}
