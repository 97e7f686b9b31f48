package com.obtatro.efaceboard.api.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Takes the user out of the project of the given id.
 */
public final class QuitProjectApi extends SessionRequest<Long, Unit> {
    public QuitProjectApi() {
        super("project/quit");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // params[0] is the project id; a null id is sent as "null".
        fields.put("id", String.valueOf(params[0]));
    }
}
