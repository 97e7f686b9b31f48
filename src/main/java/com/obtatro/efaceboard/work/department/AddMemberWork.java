package com.obtatro.efaceboard.work.department;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Adds the contacts of the given ids to the department of the given id.
 */
public final class AddMemberWork extends SessionRequest<Object, Unit> {
    public AddMemberWork() {
        super("department/add_members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // Two parameters: the department's id, and the contact ids passed to joined.
        fields.put("id", String.valueOf(params[0]));
        fields.put("contactIds", joined(params[1]));
    }
}
