package com.obtatro.mediaflutter

import io.agora.rtc.IRtcEngineEventHandler
import io.flutter.plugin.common.MethodChannel

/**
 * Forwards engine events to Dart under the same method names, packing arguments into maps keyed by
 * parameter name.
 */
class RtcHandler(private val methodChannel: MethodChannel): IRtcEngineEventHandler() {
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        methodChannel.invokeMethod("onJoinChannelSuccess", mapOf(
                "channel" to channel,
                "uid" to uid,
                "elapsed" to elapsed))
    }

    override fun onError(err: Int) {
        methodChannel.invokeMethod("onError", mapOf("err" to err))
    }

    /**
     * The stats are not forwarded; Dart only learns that the channel was left.
     */
    override fun onLeaveChannel(stats: RtcStats?) {
        methodChannel.invokeMethod("onLeaveChannel", null)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) {
        methodChannel.invokeMethod("onUserJoined", mapOf("uid" to uid, "elapsed" to elapsed))
    }

    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
        methodChannel.invokeMethod("onRejoinChannelSuccess", mapOf(
                "channel" to channel,
                "uid" to uid,
                "elapsed" to elapsed))
    }

    override fun onAudioRouteChanged(routing: Int) {
        methodChannel.invokeMethod("onAudioRouteChanged", mapOf("routing" to routing))
    }

    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
        methodChannel.invokeMethod("onNetworkQuality", mapOf("uid" to uid, "txQuality" to txQuality, "rxQuality" to rxQuality))
    }

    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
        methodChannel.invokeMethod("onFirstRemoteVideoDecoded", mapOf("uid" to uid, "width" to width, "height" to height, "elapsed" to elapsed))
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) {
        methodChannel.invokeMethod("onUserMuteVideo", mapOf("uid" to uid, "muted" to muted))
    }

    override fun onMicrophoneEnabled(enabled: Boolean) {
        methodChannel.invokeMethod("onMicrophoneEnabled", mapOf("enabled" to enabled))
    }

    /**
     * Events without useful arguments are sent with null instead of an empty map.
     */
    override fun onConnectionLost() {
        methodChannel.invokeMethod("onConnectionLost", null)
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
        methodChannel.invokeMethod("onUserEnableLocalVideo", mapOf("uid" to uid, "enabled" to enabled))
    }

    /**
     * Each speaker becomes a plain map of uid and volume, since the info objects cannot cross the
     * channel.
     */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) {
        methodChannel.invokeMethod("onAudioVolumeIndication", mapOf("speakers" to speakers.map { mapOf("uid" to it.uid, "volume" to it.volume) }, "totalVolume" to totalVolume))
    }

    /**
     * The token is passed back so Dart can tell which token is expiring and renew it.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) {
        methodChannel.invokeMethod("onTokenPrivilegeWillExpire", mapOf("token" to token))
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        methodChannel.invokeMethod("onUserMuteAudio", mapOf("uid" to uid, "muted" to muted))
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
        methodChannel.invokeMethod("onUserEnableVideo", mapOf("uid" to uid, "enabled" to enabled))
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {
        methodChannel.invokeMethod("onConnectionStateChanged", mapOf("state" to state, "reason" to reason))
    }
}
