package com.obtatro.efaceboard.media;

import android.view.SurfaceView;

import com.obtatro.efaceboard.model.User;

import java.util.Map;

/**
 * A call as the video call screen runs it: who is in it, where their video is drawn, and its
 * controls. The screen finds the call shared under "app_rtc_client_tag".
 */
public interface AppRtcClient {
    /** The listeners, by the key of their owner. */
    Map<String, CallListener> getListeners();

    /** The people in the call, by their account. */
    Map<String, ? extends User> getUsers();

    boolean isJoined();

    void join();

    void setLocalRenderer(SurfaceView view);

    /**
     * userId is an account, matching the keys of getUsers.
     */
    void setRemoteRenderer(String userId, SurfaceView view);

    void toggleMic();

    boolean isMicOn();

    /** Steps the audio route: hands-free, the earpiece, the others muted. */
    void toggleAudioRoute();

    /**
     * 0 hands-free, 1 the earpiece, 2 the others muted, as onAudioRouteChanged gives it.
     */
    int getAudioRoute();

    void switchCamera();

    /** Ends the call from this device. */
    void endCall();

    /**
     * Called separately from endCall.
     */
    void leaveRoom();

    /** Lets go of the views the screen gave. */
    void release();

    /** Sends the user's video again after [pause]. */
    void resume();

    /** Holds the user's video while the screen is away. */
    void pause();
}
