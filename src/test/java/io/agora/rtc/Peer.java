package io.agora.rtc;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Another device in a call: its own engine, and what it was told of the others in it. */
public final class Peer extends IRtcEngineEventHandler {
    /**
     * Absent uids got no event yet. Values are the inverse of muted, so true means the mic is on.
     */
    public final Map<Integer, Boolean> micOn = new ConcurrentHashMap<>();
    public final Map<Integer, Boolean> videoOn = new ConcurrentHashMap<>();
    public final Set<Integer> others = ConcurrentHashMap.newKeySet();
    /**
     * Declared last because field initializers run in order, so the maps exist before the engine
     * can call back.
     */
    public final RtcEngine engine = new RtcEngine(this);

    @Override
    public void onUserMuteAudio(int uid, boolean muted) {
        micOn.put(uid, !muted);
    }

    @Override
    public void onUserEnableLocalVideo(int uid, boolean enabled) {
        videoOn.put(uid, enabled);
    }

    @Override
    public void onUserJoined(int uid, int elapsed) {
        others.add(uid);
    }

    @Override
    public void onUserOffline(int uid, int reason) {
        others.remove(uid);
    }
}
