package com.obtatro.efaceboard.model;

/**
 * A person in a call, by their account; the local one is the user of this device.
 */
public class User {
    /**
     * The account id, fixed for the object's life.
     */
    public final String id;
    /**
     * True only for the user of this device; setSelf sets it.
     */
    public boolean local;

    public User(String id) {
        this.id = id;
    }

    public void setSelf(boolean self) {
        local = self;
    }
}
