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
    /** The id of the team that the department belongs to; a team's own id. */
    public long departmentId;
    public List<Contact> contacts;
    public List<Contact> managers;
    public List<Department> departments;
    public int memberCount;

    public Department() {
    }

    /** A department of the id in the team of the given id, with no members yet. */
    public Department(long id, long departmentId, String name) {
        this.id = id;
        this.departmentId = departmentId;
        this.name = name;
        // The lists start empty rather than null, so members can be added at once.
        contacts = new ArrayList<>();
        managers = new ArrayList<>();
        departments = new ArrayList<>();
    }

    public static Department fromJson(JSONObject json) {
        Department department = new Department();
        department.id = json.optLong("id");
        department.name = json.optString("name");
        department.parentId = json.optLong("parentId");
        department.creatorAccount = json.optString("creatorAccount");
        // When absent, this falls back to the department's own id, which makes a team its own
        // team.
        department.departmentId = json.optLong("departmentId", department.id);
        // A missing array gives an empty list, never null.
        department.contacts = contactsOf(json.optJSONArray("contacts"));
        department.managers = contactsOf(json.optJSONArray("managers"));
        department.departments = new ArrayList<>();
        JSONArray children = json.optJSONArray("departments");
        // Sub-departments are parsed recursively to any depth. With no "departments" array the
        // list is empty.
        for (int i = 0; children != null && i < children.length(); i++) {
            department.departments.add(fromJson(children.optJSONObject(i)));
        }
        return department;
    }

    private static List<Contact> contactsOf(JSONArray array) {
        List<Contact> contacts = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            contacts.add(Contact.fromJson(array.optJSONObject(i)));
        }
        return contacts;
    }
}
