package com.obtatro.efaceboard.work.meeting;

import com.obtatro.efaceboard.entity.UserListResponse;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the meeting of the topic of the given id, as the user sees it.
 */
public final class MeetingQuery extends SessionRequest<String, UserListResponse> {
    public MeetingQuery() {
        super("meeting/query");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // One parameter, the topic's id.
        fields.put("topicId", params[0]);
    }

    @Override
    protected UserListResponse parseData(Object data) {
        return UserListResponse.fromJson((JSONObject) data);
    }
}
