package com.obtatro.efaceboard.entity;

/**
 * A person in a meeting, as the backend lists them.
 */
public final class ContactItem {
    /**
     * Matched by equals against each member's userId when members are filled in.
     */
    public String userId;
    /** Their rights in the meeting: 4 writes on the board, 8 hosts it. */
    public int rights;
    public boolean online;
    public boolean isHost;
    public long applyId;
    public boolean isApplying;
}
