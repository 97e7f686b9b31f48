package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import kotlin.Unit;

/**
 * Checks the stored account's token with the backend; when it holds, the user is logged in again.
 */
public final class LoginCheckRequest extends SessionRequest<Unit, Unit> {
    public LoginCheckRequest() {
        super("user/check");
    }

    @Override
    protected Unit parseData(Object data) {
        // When the token holds, the answer is the user's record. login takes it without any
        // broadcast.
        UserSession.login((JSONObject) data);
        return Unit.INSTANCE;
    }
}
