package com.obtatro.efaceboard.task.department;

import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Creates a department under the parent of the given id, or a team under none (0): the name, the
 * parent's id, the managers' ids or null, and for a team the creator's name in it.
 */
public final class CreateTeamTask extends SessionRequest<Object, Department> {
    public CreateTeamTask() {
        super("department/create");
    }

    /**
     * Needs at least three parameters. A null manager list leaves out "managers"; a fourth
     * parameter adds "userName". String.valueOf turns a null name into "null".
     */
    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("name", String.valueOf(params[0]));
        fields.put("parentId", String.valueOf(params[1]));
        if (params[2] != null) {
            fields.put("managers", joined(params[2]));
        }
        if (params.length > 3) {
            fields.put("userName", String.valueOf(params[3]));
        }
    }

    /**
     * Data must be a JSONObject.
     */
    @Override
    protected Department parseData(Object data) {
        return Department.fromJson((JSONObject) data);
    }
}
