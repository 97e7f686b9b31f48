package com.obtatro.efaceboard.task.department;

import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Loads a team or department of the given id, with its members and sub-departments.
 */
public final class LoadDepartmentTask extends SessionRequest<Long, Department> {
    public LoadDepartmentTask() {
        super("department/get");
    }

    /**
     * One parameter, the id, e.g. 7 becomes "7"; a null id becomes "null".
     */
    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        fields.put("id", String.valueOf(params[0]));
    }

    /**
     * Data must be a JSONObject.
     */
    @Override
    protected Department parseData(Object data) {
        return Department.fromJson((JSONObject) data);
    }
}
