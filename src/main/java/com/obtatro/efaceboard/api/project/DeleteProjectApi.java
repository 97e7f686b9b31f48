package com.obtatro.efaceboard.api.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Deletes the project of the given id, with its topics.
 */
public final class DeleteProjectApi extends SessionRequest<Long, Unit> {
    public DeleteProjectApi() {
        super("project/delete");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // params[0] is the project id; a null id is sent as "null".
        fields.put("id", String.valueOf(params[0]));
    }
}
