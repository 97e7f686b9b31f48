package com.obtatro.efaceboard.request.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Collections;
import java.util.Map;

/**
 * Adds contacts and departments to the project of the given id; no departments may be given as null.
 */
public final class AddMembersRequest extends SessionRequest<Object, Unit> {
    public AddMembersRequest() {
        super("project/add_members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // params[0] is the project id and may be boxed.
        fields.put("id", String.valueOf(params[0]));
        fields.put("contactIds", joined(params[1]));
        // A null department list goes as an empty one, so contacts alone can be added.
        fields.put("departmentIds", joined(params[2] == null ? Collections.emptyList() : params[2]));
    }
}
