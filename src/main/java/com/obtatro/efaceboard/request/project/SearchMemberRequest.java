package com.obtatro.efaceboard.request.project;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Invites a mobile number or e-mail address to the project of the given id.
 */
public final class SearchMemberRequest extends SessionRequest<String, Unit> {
    public SearchMemberRequest() {
        super("project/invite");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // params[0] is the project id as text. params[1] is the mobile number or e-mail address.
        fields.put("id", params[0]);
        fields.put("address", params[1]);
    }
}
