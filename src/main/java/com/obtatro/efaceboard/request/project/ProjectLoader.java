/*
 * Posts the project id to "project/invite_code" and reads the answer's object into an InviteCode,
 * as FetchInviteCodeTask and InviteCodeRequest do for departments and topics.
 */
package com.obtatro.efaceboard.request.project;

import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the invite code of the project of the given id.
 */
public final class ProjectLoader extends SessionRequest<Long, InviteCode> {
    public ProjectLoader() {
        super("project/invite_code");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // A Long id of 42 is sent as "42".
        fields.put("id", String.valueOf(params[0]));
    }

    @Override
    protected InviteCode parseData(Object data) {
        return InviteCode.fromJson((JSONObject) data);
    }
}
