/*
 * Sends the invite code unchanged as the "code" field to "topic/join" and reads the answer into a
 * JoinResponse; it works like ProjectInviteRequest apart from the path.
 */
package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.model.JoinResponse;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Joins the topic that an invite code invites to.
 */
public final class JoinTopicRequest extends SessionRequest<String, JoinResponse> {
    public JoinTopicRequest() {
        super("topic/join");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("code", params[0]);
    }

    @Override
    protected JoinResponse parseData(Object data) {
        return JoinResponse.fromJson((JSONObject) data);
    }
}
