package com.obtatro.efaceboard.request.task;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Flags the topic of the given id ("1") or takes its flag away ("0").
 */
public final class ChangeFlagRequest extends SessionRequest<Object, Unit> {
    public ChangeFlagRequest() {
        super("topic/flag");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // value is "1" to flag and "0" to unflag. A boxed 1 or 0 gives the same text.
        fields.put("value", String.valueOf(params[1]));
    }
}
