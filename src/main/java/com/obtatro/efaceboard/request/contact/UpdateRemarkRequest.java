package com.obtatro.efaceboard.request.contact;

import com.obtatro.efaceboard.request.SessionRequest;

import java.util.Map;

/**
 * Sets the name that the user gives a contact; an empty one clears it.
 */
public final class UpdateRemarkRequest extends SessionRequest<Object, Object> {
    public UpdateRemarkRequest() {
        super("contact/remark");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // Params: the contact id, then the remark; both go through String.valueOf.
        fields.put("contactId", String.valueOf(params[0]));
        fields.put("remark", String.valueOf(params[1]));
    }
}
