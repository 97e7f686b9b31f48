package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Sets when the topic of the given id ends, in milliseconds; 0 for no date.
 */
public final class ChangeEndTimeRequest extends SessionRequest<Object, Unit> {
    public ChangeEndTimeRequest() {
        super("topic/end_time");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // value is the end in milliseconds as text; 0 clears the date.
        fields.put("value", String.valueOf(params[1]));
    }
}
