/*
 * Sends the topic id and a value to "topic/start" as the "id" and "value" fields, both turned to
 * text, and yields Unit.
 */
package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Starts the topic of the given id (1).
 */
public final class StartTopicRequest extends SessionRequest<Object, Unit> {
    public StartTopicRequest() {
        super("topic/start");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        fields.put("value", String.valueOf(params[1]));
    }
}
