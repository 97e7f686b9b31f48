package com.obtatro.sdk.whiteboard.listener;

/**
 * The default bodies of OnNetworkStateListener, for implementations that call them by name.
 */
public final class OnNetworkStateListener$$CC {
    private OnNetworkStateListener$$CC() {
    }

    public static void onReconnecting(OnNetworkStateListener listener) {
    }

    public static void onReconnected(OnNetworkStateListener listener) {
    }
}
