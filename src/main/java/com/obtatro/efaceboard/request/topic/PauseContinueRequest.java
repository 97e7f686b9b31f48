package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Pauses the topic of the given id ("1") or lets it continue ("0").
 */
public final class PauseContinueRequest extends SessionRequest<Object, Unit> {
    public PauseContinueRequest() {
        super("topic/pause");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // value "1" pauses and "0" continues. A boxed 1 or 0 gives the same text.
        fields.put("value", String.valueOf(params[1]));
    }
}
