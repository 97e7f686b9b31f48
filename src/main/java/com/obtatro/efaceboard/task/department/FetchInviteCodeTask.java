/*
 * A SessionRequest that posts the department id as text to "department/invite_code" and reads the
 * returned object into an InviteCode.
 */
package com.obtatro.efaceboard.task.department;

import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the invite code of the department of the given id.
 */
public final class FetchInviteCodeTask extends SessionRequest<Long, InviteCode> {
    public FetchInviteCodeTask() {
        super("department/invite_code");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // Only params[0] is read, and a null id is sent as "null".
        fields.put("id", String.valueOf(params[0]));
    }

    @Override
    protected InviteCode parseData(Object data) {
        return InviteCode.fromJson((JSONObject) data);
    }
}
