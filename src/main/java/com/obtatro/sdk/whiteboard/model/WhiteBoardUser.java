/*
 * Immutable holder for one whiteboard user's identifiers, display name, avatar and online flag,
 * all fixed at construction.
 */
package com.obtatro.sdk.whiteboard.model;

public class WhiteBoardUser {
    public final String accountId;
    public final String sessionId;
    public final String name;
    public final String avatar;
    public final boolean isOnline;

    /**
     * Stores each argument as given, with no validation or null checks.
     */
    public WhiteBoardUser(String accountId, String sessionId, String name, String avatar, boolean isOnline) {
        this.accountId = accountId;
        this.sessionId = sessionId;
        this.name = name;
        this.avatar = avatar;
        this.isOnline = isOnline;
    }
}
