package com.obtatro.efaceboard.model;

import org.json.JSONObject;

/**
 * What an invite code invites to, as the backend's check of the code gives it.
 */
public class InviteInfo {
    public String code;

    public static InviteInfo fromJson(JSONObject json) {
        InviteInfo info = new InviteInfo();
        info.code = json.optString("code");
        return info;
    }
}
