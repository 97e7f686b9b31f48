package com.obtatro.efaceboard.work.user;

import com.obtatro.efaceboard.request.user.CodeRequest;

/**
 * Sends a verification code to the mobile number.
 */
public final class SendCodeRequest extends CodeRequest {
    public SendCodeRequest() {
        // The endpoint and the field name the number is sent under.
        super("user/send_code", "mobile");
    }
}
