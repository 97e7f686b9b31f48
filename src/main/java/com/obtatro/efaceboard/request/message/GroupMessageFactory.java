package com.obtatro.efaceboard.request.message;

/**
 * Fetches the group chat messages that arrived while the user was offline.
 */
public final class GroupMessageFactory extends OfflineMessagesRequest {
    public GroupMessageFactory() {
        // "group" selects the group chats for the shared offline fetch.
        super("group");
    }
}
