/*
 * Relays whiteboard connection events for one BaseMeetingActivity, which registers it in initView
 * and removes it in onDestroy. Disconnect and login success go to runnables on the UI thread,
 * which show or hide the network banner and rejoin the room. Reconnect events fall back to the
 * interface's default behaviour.
 */
package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener;

/**
 * Whiteboard network listener
 */
public final class MeetingNetworkListener implements OnNetworkStateListener {
    final BaseMeetingActivity activity;

    MeetingNetworkListener(BaseMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisconnect(int errCode, String reason) {
        activity.runOnUiThread(new NetworkDisconnectRunnable(this, errCode));
    }

    @Override
    public final void onLoginSuccess() {
        activity.runOnUiThread(new NetworkLoginRunnable(this));
    }

    @Override
    public final void onReconnected() {
        OnNetworkStateListener.super.onReconnected();
    }

    @Override
    public final void onReconnecting() {
        OnNetworkStateListener.super.onReconnecting();
    }
}
