package com.obtatro.efaceboard.api.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Sets the notice of the project of the given id.
 */
public final class UpdateProjectNoticeApi extends SessionRequest<String, Unit> {
    public UpdateProjectNoticeApi() {
        super("project/notice");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // params[0] is the project id as text and params[1] the new notice; both are required.
        fields.put("id", params[0]);
        fields.put("value", params[1]);
    }
}
