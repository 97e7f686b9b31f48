package com.obtatro.efaceboard.request.department;

import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import java.util.Map;

/**
 * Invites a mobile number or e-mail address to the department of the given id.
 */
public final class InviteMemberTask extends SessionRequest<String, Unit> {
    public InviteMemberTask() {
        super("department/invite");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // Params: the department's id, then the mobile number or e-mail address.
        fields.put("id", params[0]);
        fields.put("address", params[1]);
    }
}
