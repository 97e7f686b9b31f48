package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import kotlin.Unit;

import org.json.JSONObject;

/**
 * Unbinds the user's e-mail address; the backend gives back the user's record,
 * which the session takes, and the screens showing the user are told.
 */
public final class UnbindEmailRequest extends SessionRequest<Unit, Unit> {
    public UnbindEmailRequest() {
        super("user/unbind_email");
    }

    /**
     * The session takes the record before the broadcast, so receivers reading UserSession see it;
     * non-JSONObject data throws ClassCastException.
     */
    @Override
    protected Unit parseData(Object data) {
        UserSession.login((JSONObject) data);
        BroadcastHelper.send("user_info_changed");
        return Unit.INSTANCE;
    }
}
