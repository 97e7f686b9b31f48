/*
 * Asks department/get for one team or department and keeps only its members, dropping the rest of
 * what the backend sends.
 */
package com.obtatro.efaceboard.request.department;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.SessionRequest;

import org.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Gets the members of the team or department of the given id.
 */
public final class DepartmentContactsRequest extends SessionRequest<Object, List<Contact>> {
    public DepartmentContactsRequest() {
        super("department/get");
    }

    @Override
    protected void putParams(Map<String, String> fields, Object[] params) {
        // The id may be any object, and its string form is sent, so a Long id 42 goes as "42".
        fields.put("id", String.valueOf(params[0]));
    }

    @Override
    protected List<Contact> parseData(Object data) {
        return Department.fromJson((JSONObject) data).contacts;
    }
}
