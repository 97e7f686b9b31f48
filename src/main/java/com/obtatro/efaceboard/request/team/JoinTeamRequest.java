package com.obtatro.efaceboard.request.team;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import org.json.JSONObject;

import java.util.Map;

/**
 * Joins the team of the given id and switches to it; the backend gives back the user's record with
 * the new team, which the session takes.
 */
public final class JoinTeamRequest extends SessionRequest<Long, Unit> {
    public JoinTeamRequest() {
        super("department/join");
    }

    @Override
    protected void putParams(Map<String, String> fields, Long[] params) {
        // teamId is the Long id as decimal text.
        fields.put("teamId", String.valueOf(params[0]));
    }

    @Override
    protected Unit parseData(Object data) {
        // Joining also switches teams, so the record given back goes to UserSession.login.
        UserSession.login((JSONObject) data);
        return Unit.INSTANCE;
    }
}
