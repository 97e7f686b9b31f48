/*
 * Sends the invite code along with the session token, and reads the backend's single object back
 * as a Department.
 */
package com.obtatro.efaceboard.request.department;

import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the team or department that an invite code invites to.
 */
public final class DepartmentByCodeRequest extends SessionRequest<String, Department> {
    public DepartmentByCodeRequest() {
        super("department/by_code");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("code", params[0]);
    }

    @Override
    protected Department parseData(Object data) {
        // The data must be one JSON object here, not an array, or the cast fails.
        return Department.fromJson((JSONObject) data);
    }
}
