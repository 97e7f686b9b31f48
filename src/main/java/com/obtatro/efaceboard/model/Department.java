package com.obtatro.efaceboard.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A team (a top-level department) or one of its departments, with its members and sub-departments.
 */
public class Department {
    public long id;
    public String name;
    public long parentId;
    public String creatorAccount;
    public List<Contact> contacts;
    public List<Department> departments;

    public static Department fromJson(JSONObject json) {
        Department department = new Department();
        department.id = json.optLong("id");
        department.name = json.optString("name");
        department.parentId = json.optLong("parentId");
        department.creatorAccount = json.optString("creatorAccount");
        department.contacts = new ArrayList<>();
        JSONArray contacts = json.optJSONArray("contacts");
        for (int i = 0; contacts != null && i < contacts.length(); i++) {
            department.contacts.add(Contact.fromJson(contacts.optJSONObject(i)));
        }
        department.departments = new ArrayList<>();
        JSONArray children = json.optJSONArray("departments");
        for (int i = 0; children != null && i < children.length(); i++) {
            department.departments.add(fromJson(children.optJSONObject(i)));
        }
        return department;
    }
}
