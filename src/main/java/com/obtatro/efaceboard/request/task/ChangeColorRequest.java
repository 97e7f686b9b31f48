package com.obtatro.efaceboard.request.task;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Sets the label colour ("#rrggbb") of the topic of the given id.
 */
public final class ChangeColorRequest extends SessionRequest<Object, Unit> {
    public ChangeColorRequest() {
        super("topic/color");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // value is the colour as "#rrggbb", e.g. "#ff8800". String.valueOf also takes a
        // non-String.
        fields.put("value", String.valueOf(params[1]));
    }
}
