// Stand-in for Agora's RTC SDK, whose served aar holds only Android-ABI native code that cannot load
// on this JVM: the events that RtcEngine reports, each with an empty default.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {
    /**
     * Holds only the call length and user count, where Agora's stats also carry byte counts, bit
     * rates and CPU usage; leaveChannel here leaves both at zero.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onLeaveChannel(RtcStats stats) {
    }

    public void onError(int err) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    public void onUserOffline(int uid, int reason) {
    }

    public void onAudioRouteChanged(int routing) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {
    }

    public void onUserMuteVideo(int uid, boolean muted) {
    }

    public void onUserMuteAudio(int uid, boolean muted) {
    }

    public void onMicrophoneEnabled(boolean enabled) {
    }

    public void onConnectionLost() {
    }

    public void onUserEnableLocalVideo(int uid, boolean enabled) {
    }

    public void onUserEnableVideo(int uid, boolean enabled) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    public void onConnectionStateChanged(int state, int reason) {
    }
}
