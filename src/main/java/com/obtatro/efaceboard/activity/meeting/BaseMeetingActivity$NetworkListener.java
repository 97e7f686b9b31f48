package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener;
import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener$$CC;

/**
 * Whiteboard network listener
 */
public final class BaseMeetingActivity$NetworkListener implements OnNetworkStateListener {
    /**
     * Holds the activity strongly until the listener is removed in onDestroy.
     */
    final BaseMeetingActivity activity;

    BaseMeetingActivity$NetworkListener(BaseMeetingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDisconnect(int errCode, String reason) {
        // SDK callbacks may come off the main thread, while the view work needs the UI thread.
        activity.runOnUiThread(new BaseMeetingActivity$NetworkListener$DisconnectRunnable(this, errCode));
    }

    @Override
    public final void onLoginSuccess() {
        activity.runOnUiThread(new BaseMeetingActivity$NetworkListener$LoginRunnable(this));
    }

    @Override
    public final void onReconnected() {
        // The reconnect events use the interface's default behaviour.
        OnNetworkStateListener$$CC.onReconnected(this);
    }

    @Override
    public final void onReconnecting() {
        OnNetworkStateListener$$CC.onReconnecting(this);
    }
}
