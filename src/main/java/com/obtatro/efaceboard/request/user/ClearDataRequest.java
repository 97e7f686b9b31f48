package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

/**
 * Logs the session out at the backend, which drops its token.
 */
public final class ClearDataRequest extends SessionRequest<Unit, Unit> {
    /**
     * No putParams or parseData here, so the base class's handling applies.
     */
    public ClearDataRequest() {
        super("user/clear_data");
    }
}
