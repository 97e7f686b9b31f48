package com.obtatro.efaceboard.task.user;

import com.obtatro.efaceboard.request.user.CodeRequest;

/**
 * Sends a verification code to the e-mail address.
 */
public final class SendCodeTask extends CodeRequest {
    /**
     * The endpoint and the field name the address is sent under.
     */
    public SendCodeTask() {
        super("user/send_email_code", "email");
    }
}
