package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Takes the user out of the topic of the given id.
 */
public final class QuitTopicRequest extends SessionRequest<Object, Unit> {
    public QuitTopicRequest() {
        super("topic/quit");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // Only the topic id is sent. The account that leaves is the caller's.
        fields.put("id", String.valueOf(params[0]));
    }
}
