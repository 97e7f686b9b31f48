package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;

import kotlin.Unit;

import org.json.JSONObject;

import java.util.Map;

/**
 * Hands WeChat's authorisation code to the backend: with a session it binds the WeChat account to
 * the user, without one it logs in with it; either way the user's record is taken.
 */
public final class WxLoginRequest extends SessionRequest<String, Unit> {
    public WxLoginRequest() {
        super("user/wx_login");
    }

    /**
     * Takes one parameter, WeChat's authorisation code, as the "code" field.
     */
    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("code", params[0]);
    }

    /**
     * The same call serves login and binding; either way the returned record replaces the
     * session's.
     */
    @Override
    protected Unit parseData(Object data) {
        UserSession.login((JSONObject) data);
        return Unit.INSTANCE;
    }
}
