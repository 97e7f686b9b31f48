package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.request.SessionRequest;

import java.util.Map;

import kotlin.Unit;

/**
 * Connects the account to the backend's IM relay, or disconnects it.
 */
public final class ImConnectRequest extends SessionRequest<Boolean, Unit> {
    public ImConnectRequest() {
        super("im/connect");
    }

    @Override
    protected void putParams(Map<String, String> fields, Boolean[] params) {
        // true connects and false disconnects, sent as "true" or "false".
        fields.put("online", String.valueOf(params[0]));
    }
}
