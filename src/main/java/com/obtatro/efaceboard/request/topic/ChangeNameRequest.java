/*
 * Sends the topic id and the new name to "topic/name" as the "id" and "value" fields, and its
 * result type is Unit.
 */
package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Renames the topic of the given id.
 */
public final class ChangeNameRequest extends SessionRequest<Object, Unit> {
    public ChangeNameRequest() {
        super("topic/name");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // A null name goes out as the text "null".
        fields.put("value", String.valueOf(params[1]));
    }
}
