/*
 * Sends several topic ids and one role in a single call, then unpacks the array of arrays that
 * comes back into one contact list per topic, keeping the outer order.
 */
package com.obtatro.efaceboard.request.topic;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Gets, for each of the topics of the given ids, its members of the given role (1 director, 2
 * executors).
 */
public final class LoadExecutorsRequest extends SessionRequest<Object, List<List<Contact>>> {
    public LoadExecutorsRequest() {
        super("topic/members");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        fields.put("ids", joined(params[0]));
        fields.put("role", String.valueOf(params[1]));
    }

    @Override
    protected List<List<Contact>> parseData(Object data) {
        JSONArray topics = (JSONArray) data;
        List<List<Contact>> members = new ArrayList<>();
        for (int i = 0; i < topics.length(); i++) {
            // Each outer entry must itself be an array, because optJSONArray gives null otherwise
            // and contacts.length() then throws NullPointerException.
            JSONArray contacts = topics.optJSONArray(i);
            List<Contact> list = new ArrayList<>();
            for (int j = 0; j < contacts.length(); j++) {
                list.add(Contact.fromJson(contacts.optJSONObject(j)));
            }
            // An empty inner array still adds an empty list, so entry i of the result lines up
            // with entry i of the response: [[a],[]] gives two lists.
            members.add(list);
        }
        return members;
    }
}
