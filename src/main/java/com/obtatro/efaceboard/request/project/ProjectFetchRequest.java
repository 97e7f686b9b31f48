/*
 * Builds the "project/get" call: the id goes out as a decimal string field, and the data object
 * that comes back is read into a Project.
 */
package com.obtatro.efaceboard.request.project;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Gets the project of the given id, as the user sees it.
 */
public final class ProjectFetchRequest extends SessionRequest<Long, Project> {
    public ProjectFetchRequest() {
        super("project/get");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // Only params[0] is read, so extra ids are ignored; a null id is sent as the text "null".
        fields.put("id", String.valueOf(params[0]));
    }

    @Override
    protected Project parseData(Object data) {
        return Project.fromJson((JSONObject) data);
    }
}
