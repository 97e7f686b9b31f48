package com.obtatro.efaceboard.media;

import com.obtatro.efaceboard.model.User;

/**
 * What happens in a call, as the video call screen follows it, told on the main thread.
 */
public interface CallListener {
    /** The network's quality: 3 a little poor, 4 poor, above 4 very poor. */
    void onStatus(int code);

    /**
     * on is the mic's new state.
     */
    void onMicToggled(boolean on);

    /** 0 hands-free, 1 the earpiece, 2 the others muted. */
    void onAudioRouteChanged(int route);

    /**
     * enabled tells whether the user's video is now on.
     */
    void onUserVideoChanged(User user, boolean enabled);

    void onUserAudioChanged(User user);

    void onUserAdded(User user);

    void onUserLeft(User user);

    void onUserStatusChanged(User user);

    /** The call was ended from this device. */
    void onCallFinished();

    void onReset();
}
