package com.obtatro.efaceboard.model;

import org.json.JSONObject;

/**
 * The answer to a request to join: status 1 joined at once, 2 waiting for review; and what was
 * joined.
 */
public class JoinResponse {
    public int status;
    /**
     * Holds a Department or null, just as project holds a Project or null.
     */
    public Object department;
    public Object project;

    public static JoinResponse fromJson(JSONObject json) {
        JoinResponse response = new JoinResponse();
        // Set to 0 when absent, which is neither joined nor waiting.
        response.status = json.optInt("status");
        JSONObject department = json.optJSONObject("department");
        response.department = department == null ? null : Department.fromJson(department);
        JSONObject project = json.optJSONObject("project");
        response.project = project == null ? null : Project.fromJson(project);
        return response;
    }
}
