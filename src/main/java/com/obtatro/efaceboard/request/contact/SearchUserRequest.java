package com.obtatro.efaceboard.request.contact;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the users by name, mobile number or e-mail address.
 */
public final class SearchUserRequest extends SessionRequest<String, List<Contact>> {
    public SearchUserRequest() {
        super("contact/search");
    }

    @Override
    protected void putParams(Map<String, String> fields, String[] params) {
        fields.put("query", params[0]);
    }

    @Override
    protected List<Contact> parseData(Object data) throws JSONException {
        JSONArray array = (JSONArray) data;
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            contacts.add(Contact.fromJson(array.getJSONObject(i)));
        }
        return contacts;
    }
}
