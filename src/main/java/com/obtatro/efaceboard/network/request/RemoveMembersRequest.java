package com.obtatro.efaceboard.network.request;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Removes the contacts of the given ids from the department of the given id.
 */
public final class RemoveMembersRequest extends SessionRequest<Object, Unit> {
    /**
     * Params: the department's id, then a List of contact ids.
     */
    public RemoveMembersRequest() {
        super("department/remove_members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        // joined casts this to a List; [2, 5] becomes "2,5".
        fields.put("contactIds", joined(params[1]));
    }
}
