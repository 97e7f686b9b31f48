package com.obtatro.efaceboard.entity;

/**
 * A person in a meeting's call.
 */
public final class MeetingUser {
    public final String userId;
    public boolean micOn;
    public boolean videoOn;

    public MeetingUser(String userId) {
        this.userId = userId;
    }
}
