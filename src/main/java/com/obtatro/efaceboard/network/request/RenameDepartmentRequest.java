/*
 * Posts to "department/rename" with params[0] as the department id and params[1] as its new name.
 */
package com.obtatro.efaceboard.network.request;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Renames the department of the given id.
 */
public final class RenameDepartmentRequest extends SessionRequest<String, Unit> {
    public RenameDepartmentRequest() {
        super("department/rename");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("id", params[0]);
        fields.put("name", params[1]);
    }
}
