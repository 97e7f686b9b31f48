package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sets the user's name; the backend gives back the user's record, which the session takes.
 */
public final class UpdateNameRequest extends SessionRequest<String, Unit> {
    public UpdateNameRequest() {
        super("user/name");
    }

    /**
     * Takes exactly one parameter, the new name, as the "name" field.
     */
    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("name", params[0]);
    }

    /**
     * Unlike the unbind requests, no broadcast is sent here; data must be a JSONObject.
     */
    @Override
    protected Unit parseData(Object data) {
        UserSession.login((JSONObject) data);
        return Unit.INSTANCE;
    }
}
