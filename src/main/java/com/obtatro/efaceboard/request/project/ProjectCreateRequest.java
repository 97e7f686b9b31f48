package com.obtatro.efaceboard.request.project;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Creates a project: title, remark, member contacts, departments, icon and owner. The backend makes
 * the calling user its owner.
 */
public final class ProjectCreateRequest extends SessionRequest<Object, Project> {
    public ProjectCreateRequest() {
        super("project/create");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // Title and remark are cast, so they must be Strings. The id lists go through joined.
        fields.put("name", (String) params[0]);
        fields.put("remark", (String) params[1]);
        fields.put("contactIds", joined(params[2]));
        fields.put("departmentIds", joined(params[3]));
        // With no icon, the field is left out rather than sent empty.
        if (params[4] != null) {
            fields.put("icon", (String) params[4]);
        }
    }

    @Override
    protected Project parseData(Object data) {
        // data must be a JSON object; any other answer fails the cast.
        return Project.fromJson((JSONObject) data);
    }
}
