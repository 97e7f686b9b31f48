package com.obtatro.efaceboard.network.request;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Moves the contacts of the given ids from the department of the first id to that of the second.
 */
public final class AddMembersRequest extends SessionRequest<Object, Unit> {
    /**
     * Params in order: source department id, target department id, List of contact ids.
     */
    public AddMembersRequest() {
        super("department/move_members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        fields.put("targetId", String.valueOf(params[1]));
        // The List of ids goes comma-separated, for example [4, 9] as "4,9".
        fields.put("contactIds", joined(params[2]));
    }
}
