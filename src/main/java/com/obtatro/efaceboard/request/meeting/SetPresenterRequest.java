package com.obtatro.efaceboard.request.meeting;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Makes the account of the given id the presenter of the meeting of the topic of the given id.
 */
public final class SetPresenterRequest extends SessionRequest<String, Unit> {
    public SetPresenterRequest() {
        super("meeting/presenter");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("topicId", params[0]);
        fields.put("presenterId", params[1]);
    }
}
