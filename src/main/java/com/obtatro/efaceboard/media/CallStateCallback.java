package com.obtatro.efaceboard.media;

import com.obtatro.efaceboard.entity.MeetingUser;

/**
 * What happens in a meeting's call, told on the main thread.
 */
public interface CallStateCallback {
    /**
     * Posted after onMicChanged, once the current tap has been handled.
     */
    void onMicStateChanged();

    /** The user's network: 3 a little poor, 4 poor, above 4 very poor. */
    void onNetworkQuality(int quality);

    void onUserUpdated(MeetingUser user);

    /**
     * enabled is whether that user's microphone is on.
     */
    void onUserStateChanged(MeetingUser user, boolean enabled);

    void onMicChanged(boolean on);

    void onMicReleased();

    /** 0 hands-free, 1 the earpiece, 2 the others muted. */
    void onAudioModeChanged(int mode);

    void onVideoChanged(MeetingUser user);

    void onUserJoined(MeetingUser user);

    void onUserLeft(MeetingUser user);
}
