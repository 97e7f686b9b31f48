package com.obtatro.efaceboard.request.user;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.SessionRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import org.json.JSONObject;

import java.util.Map;

import kotlin.Unit;

/**
 * Logs in with a mobile number or e-mail address and the code sent to it, or, when logged in,
 * binds the address to the account; either way the user's record is taken and "login_state_change"
 * is sent.
 */
public class AddressLoginRequest extends SessionRequest<String, Unit> {
    private final String field;

    /**
     * Subclasses give the path and the name of the field that carries the address.
     */
    protected AddressLoginRequest(String path, String field) {
        super(path);
        this.field = field;
    }

    @Override
    protected final void putParams(Map<String, String> fields, String[] params) {
        // The order is address, then the code sent to it.
        fields.put(field, params[0]);
        fields.put("code", params[1]);
    }

    @Override
    protected final Unit parseData(Object data) {
        // The session takes the record before the broadcast, so receivers of "login_state_change"
        // see the new state.
        UserSession.login((JSONObject) data);
        BroadcastHelper.send("login_state_change");
        return Unit.INSTANCE;
    }
}
