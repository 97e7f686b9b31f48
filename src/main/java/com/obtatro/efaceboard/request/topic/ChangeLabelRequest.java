package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Sets the label text of the topic of the given id.
 */
public final class ChangeLabelRequest extends SessionRequest<Object, Unit> {
    public ChangeLabelRequest() {
        super("topic/label");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // value is the new label text. params[0] is the topic id, boxed or as text.
        fields.put("value", String.valueOf(params[1]));
    }
}
