package com.obtatro.efaceboard.api.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Sets the remark of the project of the given id.
 */
public final class UpdateProjectRemarkApi extends SessionRequest<String, Unit> {
    public UpdateProjectRemarkApi() {
        super("project/remark");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // params[0] is the project id as text and params[1] the new remark; both are required.
        fields.put("id", params[0]);
        fields.put("value", params[1]);
    }
}
