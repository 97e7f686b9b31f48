package com.obtatro.efaceboard.entity;

/**
 * A person in a meeting, as the backend lists them.
 */
public final class ContactItem {
    public String userId;
}
