package com.obtatro.efaceboard.request.message;

/**
 * Fetches the direct chat messages that arrived while the user was offline.
 */
public final class RosterMessageFactory extends OfflineMessagesRequest {
    public RosterMessageFactory() {
        // "roster" selects the direct chats for the shared offline fetch.
        super("roster");
    }
}
