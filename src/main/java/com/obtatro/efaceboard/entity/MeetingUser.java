/*
 * A call participant known by id, with flags for whether their microphone and video are on.
 */
package com.obtatro.efaceboard.entity;

import com.obtatro.efaceboard.model.User;

/**
 * A person in a meeting's call.
 */
public final class MeetingUser extends User {
    public final String userId;
    public boolean micOn;
    public boolean videoOn;

    public MeetingUser(String userId) {
        super(userId);
        this.userId = userId;
    }
}
