package com.obtatro.efaceboard.request.team;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Takes the user out of the team or department of the given id.
 */
public final class QuitDepartmentRequest extends SessionRequest<Long, Unit> {
    public QuitDepartmentRequest() {
        super("department/quit");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // The same id field serves a team or a department.
        fields.put("id", String.valueOf(params[0]));
    }
}
