/*
 * Sends only the topic id, as text, to "topic/delete"; the result type is Unit, and any params
 * after the first are ignored.
 */
package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Deletes the topic of the given id.
 */
public final class DeleteTopicRequest extends SessionRequest<Object, Unit> {
    public DeleteTopicRequest() {
        super("topic/delete");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
    }
}
