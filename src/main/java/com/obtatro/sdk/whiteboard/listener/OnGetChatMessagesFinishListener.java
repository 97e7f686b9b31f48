package com.obtatro.sdk.whiteboard.listener;

/**
 * Receives a chat room's messages as JSON, or null when they could not be had.
 */
public interface OnGetChatMessagesFinishListener {
    void onFinish(String messages);
}
