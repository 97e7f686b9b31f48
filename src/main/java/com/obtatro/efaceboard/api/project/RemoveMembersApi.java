package com.obtatro.efaceboard.api.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Takes contacts and, where given, departments out of the project of the given id.
 */
public final class RemoveMembersApi extends SessionRequest<Object, Unit> {
    public RemoveMembersApi() {
        super("project/remove_members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("id", String.valueOf(params[0]));
        fields.put("contactIds", joined(params[1]));
        // The params are the id, the contact ids and, optionally, the department ids; without a
        // third param, departmentIds is sent empty.
        fields.put("departmentIds", params.length > 2 ? joined(params[2]) : "");
    }
}
