package com.obtatro.efaceboard.request.team;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import org.json.JSONObject;

import java.util.Map;

/**
 * Switches the user to the team of the given id; the backend gives back the user's record with
 * the new team, which the session takes.
 */
public final class DepartmentOperationRequest extends SessionRequest<Long, Unit> {
    public DepartmentOperationRequest() {
        super("department/switch");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // teamId is the Long id as decimal text.
        fields.put("teamId", String.valueOf(params[0]));
    }

    @Override
    protected Unit parseData(Object data) {
        // The answer is the user's record with the new team. UserSession.login takes it, so the
        // session follows the switch.
        UserSession.login((JSONObject) data);
        return Unit.INSTANCE;
    }
}
