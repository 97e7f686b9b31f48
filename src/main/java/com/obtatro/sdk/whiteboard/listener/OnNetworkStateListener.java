package com.obtatro.sdk.whiteboard.listener;

/**
 * Receives the state of the whiteboard's connection to its server.
 */
public interface OnNetworkStateListener {
    /** The connection was lost; see ErrorCode for the codes. */
    default void onDisconnect(int errorCode, String message) {
    }

    /**
     * All methods default to doing nothing, so override only those needed.
     */
    default void onLoginSuccess() {
    }

    default void onReconnecting() {
    }

    default void onReconnected() {
    }
}
