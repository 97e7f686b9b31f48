package com.obtatro.efaceboard.request.contact;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Invites a mobile number or e-mail address to the app.
 */
public final class InviteRequest extends SessionRequest<String, Unit> {
    public InviteRequest() {
        super("contact/invite");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // The single param is the mobile number or e-mail address.
        fields.put("address", params[0]);
    }
}
