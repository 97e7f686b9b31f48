/*
 * Sends a join request along with the session token, and reads the backend's one object back as a
 * JoinResponse.
 */
package com.obtatro.efaceboard.request.department;

import com.obtatro.efaceboard.model.JoinResponse;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Asks to join the team of the inviting account, under the given name.
 */
public final class JoinDepartmentRequest extends SessionRequest<String, JoinResponse> {
    public JoinDepartmentRequest() {
        super("department/join_request");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // Parameters go by position, the account id first and the user name second, each sent as
        // given.
        fields.put("accountId", params[0]);
        fields.put("userName", params[1]);
    }

    @Override
    protected JoinResponse parseData(Object data) {
        return JoinResponse.fromJson((JSONObject) data);
    }
}
