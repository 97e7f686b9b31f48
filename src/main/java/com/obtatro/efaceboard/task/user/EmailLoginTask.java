package com.obtatro.efaceboard.task.user;

import com.obtatro.efaceboard.request.user.AddressLoginRequest;

/**
 * Logs in with, or binds, the e-mail address and its code.
 */
public final class EmailLoginTask extends AddressLoginRequest {
    /**
     * The endpoint and the field name the address is sent under.
     */
    public EmailLoginTask() {
        super("user/bind_email", "email");
    }
}
