package com.obtatro.efaceboard.network.request;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Sets the managers of the department of the given id to the contacts of the given ids.
 */
public final class AddAdminRequest extends SessionRequest<Object, Unit> {
    /**
     * Params: the department's id, then a List of contact ids.
     */
    public AddAdminRequest() {
        super("department/managers");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // Must be a List, since joined casts it; an empty one sends an empty string.
        fields.put("contactIds", joined(params[1]));
    }
}
