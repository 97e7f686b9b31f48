package com.obtatro.efaceboard.model;

import org.json.JSONObject;

/**
 * A person the user can reach: a team member or a personal contact. Its id is the person's account,
 * which is also their IM id.
 */
public class Contact {
    public String id;
    public String account;
    public String name;
    public String mobile;
    public String email;
    /** The name that the user gave the contact, or null. */
    public String remarkName;

    public static Contact fromJson(JSONObject json) {
        Contact contact = new Contact();
        contact.id = json.optString("id");
        contact.account = json.optString("account", contact.id);
        contact.name = json.optString("name");
        contact.mobile = json.optString("mobile");
        contact.email = json.optString("email");
        contact.remarkName = json.isNull("remark") ? null : json.optString("remark", null);
        return contact;
    }
}
