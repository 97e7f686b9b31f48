package com.obtatro.efaceboard.request.contact;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Adds a user, given by account or mobile number, to the user's contacts.
 */
public final class ContactAddRequest extends SessionRequest<String, Unit> {
    public ContactAddRequest() {
        super("contact/add");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // The single param is the account or mobile number.
        fields.put("contact", params[0]);
    }
}
