/*
 * Sends the search text, along with the session token, and turns the backend's array of matches
 * into contacts.
 */
package com.obtatro.efaceboard.request.contact;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONException;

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
        // Only the first parameter is read, as the search text.
        fields.put("query", params[0]);
    }

    @Override
    protected List<Contact> parseData(Object data) throws JSONException {
        return parseList(data, Contact::fromJson);
    }
}
