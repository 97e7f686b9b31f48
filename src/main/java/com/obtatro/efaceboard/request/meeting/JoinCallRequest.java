package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the call of the topic of the given id: the RTC service's app id, channel and token, the
 * user's id in it and each member's, as {uid: account}.
 */
public final class JoinCallRequest extends SessionRequest<String, JSONObject> {
    public JoinCallRequest() {
        super("rtc/join");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // The single param is the topic's id.
        fields.put("topicId", params[0]);
    }

    @Override
    protected JSONObject parseData(Object data) {
        // Handed back as given, for the caller to read the call's fields.
        return (JSONObject) data;
    }
}
