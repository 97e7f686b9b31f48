/*
 * Parses the backend's meeting JSON into fields and a list of user entries. Once the members list
 * has been filled in from outside, it builds the MeetingState the screens use. The members field
 * starts empty, so toMeetingState works even before it is filled.
 */
package com.obtatro.efaceboard.entity;

import com.obtatro.efaceboard.architecture.binding.MeetingMember;
import com.obtatro.efaceboard.architecture.binding.MeetingState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * A meeting as the backend reports it: its room, start, state, the user's rights and the people in
 * it, whose contacts are filled in later.
 */
public final class UserListResponse {
    public String roomId;
    public long startTime;
    public boolean active;
    public int flags;
    public final List<ContactItem> users = new ArrayList<>();
    public List<MeetingMember> members = Collections.emptyList();

    public static UserListResponse fromJson(JSONObject json) {
        UserListResponse response = new UserListResponse();
        // The opt getters give defaults instead of throwing on a missing key: an empty string, 0
        // or false.
        response.roomId = json.optString("roomId");
        response.startTime = json.optLong("startTime");
        response.active = json.optBoolean("active");
        response.flags = json.optInt("flags");
        JSONArray users = json.optJSONArray("users");
        // A missing users array leaves the list empty.
        for (int i = 0; users != null && i < users.length(); i++) {
            JSONObject item = users.optJSONObject(i);
            ContactItem user = new ContactItem();
            user.userId = item.optString("userId");
            user.rights = item.optInt("rights");
            user.online = item.optBoolean("online");
            user.isHost = item.optBoolean("isHost");
            user.applyId = item.optLong("applyId");
            user.isApplying = item.optBoolean("isApplying");
            response.users.add(user);
        }
        return response;
    }

    /** The meeting, with the members as filled in. */
    public MeetingState toMeetingState() {
        MeetingState state = new MeetingState();
        state.roomId = roomId;
        state.startTime = startTime;
        state.active = active;
        // The state is always marked connected, whatever the response holds.
        state.connected = true;
        state.rights = new MemberRights(flags);
        // The LinkedHashSet keeps the members' order and drops any that equal an earlier one.
        state.members = new LinkedHashSet<>(members);
        return state;
    }
}
