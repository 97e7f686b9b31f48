package com.obtatro.efaceboard.request.team;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Dissolves the team or department of the given id, with its sub-departments.
 */
public final class DissolveDepartmentRequest extends SessionRequest<Long, Unit> {
    public DissolveDepartmentRequest() {
        super("department/dissolve");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // One id covers a team or a department, and its sub-departments go with it.
        fields.put("id", String.valueOf(params[0]));
    }
}
