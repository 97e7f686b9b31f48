/*
 * Forwards RTC engine events to Flutter, each as a channel call named after the callback. Every
 * event is posted to the main looper before it is sent. Arguments travel as maps keyed by the
 * callback's parameter names, with raw ints passed through unchanged. Events with nothing to
 * report, or whose data is dropped, are sent with null arguments.
 */
package com.obtatro.mediaflutter

import android.os.Handler
import android.os.Looper
import io.agora.rtc.IRtcEngineEventHandler
import io.flutter.plugin.common.MethodChannel

class RtcHandler(private val methodChannel: MethodChannel): IRtcEngineEventHandler() {
    private val mainThread = Handler(Looper.getMainLooper())

    /** The engine reports on its own thread; the channel takes calls on the main thread only. */
    private fun onMain(event: () -> Unit) {
        mainThread.post(event)
    }

    /**
     * The uid is the one the engine assigned to the local user on this join.
     */
    override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) = onMain {
        methodChannel.invokeMethod("onJoinChannelSuccess", mapOf(
                "channel" to channel,
                "uid" to uid,
                "elapsed" to elapsed))
    }

    override fun onError(err: Int) = onMain {
        methodChannel.invokeMethod("onError", mapOf("err" to err))
    }

    /**
     * The stats object is dropped, so Dart only learns that the leave happened.
     */
    override fun onLeaveChannel(stats: RtcStats?) = onMain {
        methodChannel.invokeMethod("onLeaveChannel", null)
    }

    override fun onUserJoined(uid: Int, elapsed: Int) = onMain {
        methodChannel.invokeMethod("onUserJoined", mapOf("uid" to uid, "elapsed" to elapsed))
    }

    /**
     * Uses the same keys as onJoinChannelSuccess, so Dart can read both events the same way.
     */
    override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) = onMain {
        methodChannel.invokeMethod("onRejoinChannelSuccess", mapOf(
                "channel" to channel,
                "uid" to uid,
                "elapsed" to elapsed))
    }

    override fun onAudioRouteChanged(routing: Int) = onMain {
        methodChannel.invokeMethod("onAudioRouteChanged", mapOf("routing" to routing))
    }

    /**
     * Quality values are the engine's raw ints, sent with no mapping or range check.
     */
    override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) = onMain {
        methodChannel.invokeMethod("onNetworkQuality", mapOf("uid" to uid, "txQuality" to txQuality, "rxQuality" to rxQuality))
    }

    /**
     * Width and height let Dart size a remote view before binding its renderer.
     */
    override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) = onMain {
        methodChannel.invokeMethod("onFirstRemoteVideoDecoded", mapOf("uid" to uid, "width" to width, "height" to height, "elapsed" to elapsed))
    }

    override fun onUserMuteVideo(uid: Int, muted: Boolean) = onMain {
        methodChannel.invokeMethod("onUserMuteVideo", mapOf("uid" to uid, "muted" to muted))
    }

    override fun onMicrophoneEnabled(enabled: Boolean) = onMain {
        methodChannel.invokeMethod("onMicrophoneEnabled", mapOf("enabled" to enabled))
    }

    override fun onConnectionLost() = onMain {
        methodChannel.invokeMethod("onConnectionLost", null)
    }

    override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) = onMain {
        methodChannel.invokeMethod("onUserEnableLocalVideo", mapOf("uid" to uid, "enabled" to enabled))
    }

    /**
     * Each speaker becomes a map holding only uid and volume; two speakers give a list of two
     * maps, and an empty array gives an empty list.
     */
    override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>, totalVolume: Int) = onMain {
        methodChannel.invokeMethod("onAudioVolumeIndication", mapOf("speakers" to speakers.map { mapOf("uid" to it.uid, "volume" to it.volume) }, "totalVolume" to totalVolume))
    }

    /**
     * The token may be null and is sent through as a null value.
     */
    override fun onTokenPrivilegeWillExpire(token: String?) = onMain {
        methodChannel.invokeMethod("onTokenPrivilegeWillExpire", mapOf("token" to token))
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) = onMain {
        methodChannel.invokeMethod("onUserMuteAudio", mapOf("uid" to uid, "muted" to muted))
    }

    override fun onUserEnableVideo(uid: Int, enabled: Boolean) = onMain {
        methodChannel.invokeMethod("onUserEnableVideo", mapOf("uid" to uid, "enabled" to enabled))
    }

    /**
     * State and reason are sent as the engine's raw ints; Dart has to interpret them.
     */
    override fun onConnectionStateChanged(state: Int, reason: Int) = onMain {
        methodChannel.invokeMethod("onConnectionStateChanged", mapOf("state" to state, "reason" to reason))
    }
}
