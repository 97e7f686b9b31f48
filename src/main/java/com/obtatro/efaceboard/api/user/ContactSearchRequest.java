package com.obtatro.efaceboard.api.user;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.Map;

/**
 * Finds the user of a mobile number; the second parameter is the kind of address, "1" for a
 * mobile number.
 */
public final class ContactSearchRequest extends SessionRequest<String, Contact> {
    public ContactSearchRequest() {
        super("user/find");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        // params[0] is the number and params[1] the kind; both are required.
        fields.put("address", params[0]);
        fields.put("type", params[1]);
    }

    @Override
    protected Contact parseData(Object data) {
        // The data must be a JSON object; any other value throws ClassCastException.
        return Contact.fromJson((JSONObject) data);
    }
}
