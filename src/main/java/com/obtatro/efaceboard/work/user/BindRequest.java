package com.obtatro.efaceboard.work.user;

import com.obtatro.efaceboard.request.user.AddressLoginRequest;

/**
 * Logs in with, or binds, the mobile number and its code.
 */
public final class BindRequest extends AddressLoginRequest {
    public BindRequest() {
        // The endpoint and the field name the number is sent under.
        super("user/bind_mobile", "mobile");
    }
}
