/*
 * Runs a topic's audio and video call on the RTC engine, serving the meeting bar through
 * CallStateCallback entries and the video call screen through CallListener entries. start checks
 * the microphone permission. joinChannel then asks the backend for the app id, token, channel, own
 * uid and a map from channel uids to accounts, creates the engine and joins. The engine's events
 * are posted to the main thread, where they update users and are told to each registered callback
 * and listener. stop tears the engine down and clears the members, and a later start or refresh
 * joins again.
 */
package com.obtatro.efaceboard.media;

import android.Manifest;
import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceView;

import com.obtatro.efaceboard.entity.MeetingUser;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.meeting.JoinCallRequest;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

/**
 * A topic's call over the RTC service: the backend gives its channel, token and the members' ids in
 * it; the call's events are told to the callbacks on the main thread.
 */
public final class CallPresenterImpl implements CallPresenter, AppRtcClient {
    /**
     * Matched in onPermissionsResult, so answers to the fragment's other requests are ignored.
     */
    private static final int REQUEST_RECORD_AUDIO = 100;

    private final String topicId;
    private final Activity activity;
    private final Fragment fragment;
    private final Handler main = new Handler(Looper.getMainLooper());
    /**
     * Both maps are keyed by their owner's key; registering again under a key replaces that entry
     * in place, and entries are told in the order their keys were first added.
     */
    private final Map<String, CallStateCallback> callbacks = new LinkedHashMap<>();
    private final Map<String, CallListener> listeners = new LinkedHashMap<>();
    /**
     * Members by account, self included once joined; getUsers hands out this map itself.
     */
    private final Map<String, MeetingUser> users = new LinkedHashMap<>();
    private final Map<String, SurfaceView> renderers = new HashMap<>();
    /**
     * Channel uid to account, from the backend's users object; events for a uid not in it are
     * dropped by userOf.
     */
    private final Map<Integer, String> accounts = new HashMap<>();
    /**
     * Holds the user's own mic and video choices, which the toggles change even before the engine
     * exists and joinChannel applies at join.
     */
    private final MeetingUser self = new MeetingUser(UserSession.account());
    private RtcEngine engine;
    /**
     * started means the caller wants the call; inCall means the engine was told to join; a pending
     * join result checks both.
     */
    private boolean started;
    private boolean inCall;
    /** The microphone request came back cancelled, as it does while another request shows. */
    private boolean askAgain;
    /**
     * Audio route 0, 1 or 2, as switchAudioMode cycles it.
     */
    private int speakerLevel;

    public CallPresenterImpl(String topicId, Activity activity, Fragment fragment) {
        this.topicId = topicId;
        this.activity = activity;
        this.fragment = fragment;
        self.setSelf(true);
        // A device pauses the room while a request shows and resumes it after the answer: a cancelled
        // microphone request is made again then.
        fragment.getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            void onResume() {
                if (askAgain && started) {
                    start();
                }
            }
        });
    }

    @Override
    public void start() {
        started = true;
        // Cleared so that the resume observer does not ask again after this fresh attempt.
        askAgain = false;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            // Asked through the bar that made this call; after the screen is recreated it is gone.
            if (fragment.isAdded()) {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD_AUDIO);
            }
        } else {
            joinChannel();
        }
    }

    @Override
    public void onPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Joins only while still started, so an answer arriving after stop does not join.
        if (requestCode == REQUEST_RECORD_AUDIO && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && started) {
            joinChannel();
        }
        // An empty result counts as cancelled; the flag stays set until the next start clears it,
        // and the resume observer uses it to ask again.
        askAgain |= requestCode == REQUEST_RECORD_AUDIO && grantResults.length == 0;
    }

    private void joinChannel() {
        // Guards only a finished join: two calls before the first result both send a request, and
        // the result's own inCall check drops the later one.
        if (inCall) {
            return;
        }
        JoinCallRequest request = new JoinCallRequest();
        request.setResultListener(true, result -> {
            // Dropped when the request failed, stop ran meanwhile, or another result already
            // joined.
            if (!result.success || !started || inCall) {
                return;
            }
            JSONObject call = result.data;
            JSONObject ids = call.optJSONObject("users");
            // Keys are decimal channel uids, e.g. {"42": "acc1"} maps 42 to acc1; a key that is
            // not a number throws NumberFormatException here.
            for (Iterator<String> uids = ids.keys(); uids.hasNext(); ) {
                String uid = uids.next();
                accounts.put(Integer.parseInt(uid), ids.optString(uid));
            }
            try {
                engine = RtcEngine.create(activity.getApplicationContext(), call.optString("appId"), new EventHandler());
            } catch (Exception e) {
                // engine is not assigned and inCall stays false, so a later refresh can run the
                // whole join again.
                return;
            }
            engine.enableAudio();
            // Choices made before joining take effect here: with the mic off, the channel is
            // joined muted.
            engine.muteLocalAudioStream(!self.micOn);
            engine.enableLocalVideo(self.videoOn);
            // The empty string is the optional info argument; the uid is the one the backend gave,
            // matching the keys put in accounts.
            engine.joinChannel(call.optString("token"), call.optString("channel"), "", call.optInt("uid"));
            // Set once the engine was asked to join, not when the service confirms it.
            inCall = true;
            users.put(self.userId, self);
        });
        request.retryCount = 0;
        request.execute(topicId);
    }

    @Override
    public void stop() {
        // Cleared first so that a join result still in flight is dropped.
        started = false;
        // The engine is destroyed, so the next join creates a new one with the app id the backend
        // then gives.
        if (engine != null) {
            engine.leaveChannel();
            RtcEngine.destroy();
            engine = null;
        }
        inCall = false;
        // accounts is kept; the next join's ids are put over it.
        users.clear();
    }

    @Override
    public void refresh() {
        // Joins only once the microphone is allowed, as start() does.
        if (started && ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            joinChannel();
        }
    }

    @Override
    public boolean isInCall() {
        return inCall;
    }

    @Override
    public void toggleMic() {
        self.micOn = !self.micOn;
        if (engine != null) {
            engine.muteLocalAudioStream(!self.micOn);
        }
        // A copy of the values is iterated so that a callback may add or remove entries while
        // being told.
        for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
            callback.onMicChanged(self.micOn);
        }
        // Told once the tap is over, as the service tells it, so that the bar has kept the user's choice.
        main.post(() -> {
            for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
                callback.onMicStateChanged();
            }
        });
        // Listeners are told at once, while callbacks hear onMicStateChanged only when the posted
        // task runs.
        for (CallListener listener : new ArrayList<>(listeners.values())) {
            listener.onMicToggled(self.micOn);
        }
    }

    @Override
    public boolean isMicOn() {
        return self.micOn;
    }

    @Override
    public void toggleVideo() {
        self.videoOn = !self.videoOn;
        if (engine != null) {
            engine.enableLocalVideo(self.videoOn);
        }
        for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
            callback.onVideoChanged(self);
        }
        for (CallListener listener : new ArrayList<>(listeners.values())) {
            listener.onUserVideoChanged(self, self.videoOn);
        }
    }

    @Override
    public boolean isVideoOn() {
        return self.videoOn;
    }

    @Override
    public void switchAudioMode() {
        // Cycles 0 to 1 to 2 to 0: 0 turns the speakerphone on, 1 turns it off with the others
        // heard, 2 keeps it off and mutes all remote audio.
        speakerLevel = (speakerLevel + 1) % 3;
        if (engine != null) {
            engine.setEnableSpeakerphone(speakerLevel == 0);
            engine.muteAllRemoteAudioStreams(speakerLevel == 2);
        }
        for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
            callback.onAudioModeChanged(speakerLevel);
        }
        for (CallListener listener : new ArrayList<>(listeners.values())) {
            listener.onAudioRouteChanged(speakerLevel);
        }
    }

    @Override
    public int getSpeakerLevel() {
        return speakerLevel;
    }

    @Override
    public void switchCamera() {
        if (engine != null) {
            engine.switchCamera();
        }
    }

    @Override
    public Map<String, MeetingUser> getUsers() {
        return users;
    }

    @Override
    public Map<String, CallStateCallback> getCallbacks() {
        return callbacks;
    }

    @Override
    public Map<String, CallListener> getListeners() {
        return listeners;
    }

    /**
     * The AppRtcClient side delegates to the CallPresenter side: join is start, and the audio
     * route is the speaker level.
     */
    @Override
    public boolean isJoined() {
        return inCall;
    }

    @Override
    public void join() {
        start();
    }

    @Override
    public void setLocalRenderer(SurfaceView view) {
        renderers.put(self.userId, view);
    }

    @Override
    public void setRemoteRenderer(String userId, SurfaceView view) {
        renderers.put(userId, view);
    }

    @Override
    public void toggleAudioRoute() {
        switchAudioMode();
    }

    @Override
    public int getAudioRoute() {
        return speakerLevel;
    }

    /**
     * Unlike leaveRoom, this tells the listeners the call ended; callbacks are told nothing.
     */
    @Override
    public void endCall() {
        stop();
        for (CallListener listener : new ArrayList<>(listeners.values())) {
            listener.onCallFinished();
        }
    }

    @Override
    public void leaveRoom() {
        stop();
    }

    @Override
    public void release() {
        renderers.clear();
    }

    @Override
    public void resume() {
        if (engine != null) {
            engine.muteLocalVideoStream(false);
        }
    }

    /**
     * Stops sending video without changing self.videoOn, so no one is told and resume restores the
     * user's own choice.
     */
    @Override
    public void pause() {
        if (engine != null) {
            engine.muteLocalVideoStream(true);
        }
    }

    /** The user of the id in the channel, made when first seen; null for an id the backend did not give. */
    private MeetingUser userOf(int uid) {
        String account = accounts.get(uid);
        if (account == null) {
            return null;
        }
        // For uid 42 mapped to acc1, the first event makes and stores acc1's MeetingUser; later
        // events update that same object.
        MeetingUser user = users.get(account);
        if (user == null) {
            user = new MeetingUser(account);
            // A member counts as having the mic on until a mute event says otherwise.
            user.micOn = true;
            users.put(account, user);
        }
        return user;
    }

    /** The service's events, moved to the main thread. */
    private final class EventHandler extends IRtcEngineEventHandler {
        @Override
        public void onUserJoined(int uid, int elapsed) {
            // Posted because the engine calls on its own thread; users and the callbacks are then
            // touched on the main thread.
            main.post(() -> {
                MeetingUser user = userOf(uid);
                if (user != null) {
                    for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
                        callback.onUserJoined(user);
                        callback.onUserUpdated(user);
                    }
                    for (CallListener listener : new ArrayList<>(listeners.values())) {
                        listener.onUserAdded(user);
                    }
                }
            });
        }

        @Override
        public void onUserMuteAudio(int uid, boolean muted) {
            main.post(() -> {
                MeetingUser user = userOf(uid);
                if (user != null) {
                    user.micOn = !muted;
                    for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
                        callback.onUserStateChanged(user, !muted);
                        callback.onUserUpdated(user);
                    }
                    for (CallListener listener : new ArrayList<>(listeners.values())) {
                        listener.onUserAudioChanged(user);
                    }
                }
            });
        }

        @Override
        public void onUserEnableLocalVideo(int uid, boolean enabled) {
            main.post(() -> {
                MeetingUser user = userOf(uid);
                if (user != null) {
                    user.videoOn = enabled;
                    for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
                        callback.onVideoChanged(user);
                        callback.onUserUpdated(user);
                    }
                    for (CallListener listener : new ArrayList<>(listeners.values())) {
                        listener.onUserVideoChanged(user, enabled);
                    }
                }
            });
        }

        @Override
        public void onUserOffline(int uid, int reason) {
            main.post(() -> {
                String account = accounts.get(uid);
                // Looked up without userOf, so a member never seen is not made just to be dropped.
                MeetingUser user = account == null ? null : users.remove(account);
                if (user != null) {
                    for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
                        callback.onUserLeft(user);
                    }
                    for (CallListener listener : new ArrayList<>(listeners.values())) {
                        listener.onUserLeft(user);
                    }
                }
            });
        }

        @Override
        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
            main.post(() -> {
                for (CallStateCallback callback : new ArrayList<>(callbacks.values())) {
                    // The worse of sending and receiving quality, higher being poorer: tx 1 and rx
                    // 4 give 4, poor on the CallListener scale; every uid's report is passed on
                    // alike.
                    callback.onNetworkQuality(Math.max(txQuality, rxQuality));
                }
                for (CallListener listener : new ArrayList<>(listeners.values())) {
                    listener.onStatus(Math.max(txQuality, rxQuality));
                }
            });
        }
    }
}
