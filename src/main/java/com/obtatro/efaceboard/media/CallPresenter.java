package com.obtatro.efaceboard.media;

import com.obtatro.efaceboard.entity.MeetingUser;

import java.util.Map;

/**
 * A meeting's call: the user's mic, video and audio route, and the others in it.
 */
public interface CallPresenter {
    /** Joins the call, once the mic may be used. */
    void start();

    /** Leaves the call. */
    void stop();

    /** Joins the call again when it was left. */
    void refresh();

    /**
     * Decides whether refresh joins again.
     */
    boolean isInCall();

    void toggleMic();

    boolean isMicOn();

    void toggleVideo();

    boolean isVideoOn();

    /** Steps the audio route: hands-free, the earpiece, the others muted. */
    void switchAudioMode();

    /** The audio route, as [switchAudioMode] steps it. */
    int getSpeakerLevel();

    void switchCamera();

    /** The people in the call, by their account. */
    Map<String, MeetingUser> getUsers();

    /** The callbacks, by the key of their owner. */
    Map<String, CallStateCallback> getCallbacks();

    /**
     * Passes on the screen's permission answer, which start waits for before joining.
     */
    void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
