/*
 * Bridges Flutter method-channel calls to a single Agora RtcEngine. Each method name is matched in
 * onMethodCall, its arguments are read from the call and passed to the engine method of the same
 * name, and the reply goes back through the Result. The engine exists only between a "create" call
 * and a "destroy" call. Every other branch goes through a nullable reference, so calls outside
 * that window are skipped but still report success. The same RtcHandler, built from the channel,
 * is handed to each engine that "create" makes.
 */
package com.obtatro.mediaflutter

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log

import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoEncoderConfiguration
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date

class AgoraFullPlugin(private val context: Context, channel: MethodChannel) : MethodCallHandler{
    /**
     * Readable from outside, but set only by the "create" and "destroy" branches below.
     */
    var rtcEngine: RtcEngine? = null
        private set

    /**
     * Built once per plugin, so a second "create" gives the new engine the same handler object.
     */
    private val handler =  RtcHandler(channel)

    @SuppressLint("SimpleDateFormat")
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        // Numeric arguments are read as Number and then converted, because the Flutter codec can
        // deliver a Dart int as either Integer or Long. A missing argument hits !! and throws out
        // of this method instead of replying with an error.
        when (call.method) {
            "setDefaultMuteAllRemoteAudioStreams" -> {
                rtcEngine?.setDefaultMuteAllRemoteAudioStreams(call.argument("muted")!!)
                result.success(null)
            }
            "isSpeakerphoneEnabled" -> {
                // Replies null, not false, when no engine has been created.
                result.success(rtcEngine?.isSpeakerphoneEnabled)
            }
            "joinChannel" -> {
                // The third argument, optional info, is always the empty string here, and uid is
                // narrowed to Int before the call.
                rtcEngine?.joinChannel(call.argument("token"),call.argument("channelName"),"",call.argument<Number>("uid")!!.toInt())
                result.success(null)
            }
            "renewToken" -> {
                rtcEngine?.renewToken(call.argument("token"))
                result.success(null)
            }
            "muteRemoteAudioStream" -> {
                rtcEngine?.muteRemoteAudioStream(call.argument<Number>("uid")!!.toInt(),call.argument("muted")!!)
                result.success(null)
            }
            "stopPreview" -> {
                rtcEngine?.stopPreview()
                result.success(null)
            }
            "muteAllRemoteVideoStreams" -> {
                rtcEngine?.muteAllRemoteVideoStreams(call.argument("muted")!!)
                result.success(null)
            }
            "enableAudio" -> {
                rtcEngine?.enableAudio()
                result.success(null)
            }
            "enableVideo" -> {
                rtcEngine?.enableVideo()
                result.success(null)
            }
            "create" -> {
                Log.v("AgoraFullPlugin", "create ${call.argument<String>("appId")}")
                try {
                    // This is the only branch that catches exceptions. A failed create is reported
                    // to Dart as an error, and rtcEngine keeps its earlier value because the
                    // assignment never happens.
                    rtcEngine = RtcEngine.create(context,call.argument("appId"),handler)
                    result.success(null)
                } catch (ex: Exception) {
                    result.error("create rtcEngine error", ex.message, null)
                }
            }
            "enableAudioVolumeIndication" -> {
                rtcEngine?.enableAudioVolumeIndication(call.argument<Number>("interval")!!.toInt(),call.argument<Number>("smooth")!!.toInt())
                result.success(null)
            }
            "muteRemoteVideoStream" -> {
                rtcEngine?.muteRemoteVideoStream(call.argument<Number>("uid")!!.toInt(),call.argument("muted")!!)
                result.success(null)
            }
            "disableAudio" -> {
                rtcEngine?.disableAudio()
                result.success(null)
            }
            "disableVideo" -> {
                rtcEngine?.disableVideo()
                result.success(null)
            }
            "enableWebSdkInteroperability" -> {
                rtcEngine?.enableWebSdkInteroperability(call.argument("enabled")!!)
                result.success(null)
            }
            "setDefaultMuteAllRemoteVideoStreams" -> {
                rtcEngine?.setDefaultMuteAllRemoteVideoStreams(call.argument("muted")!!)
                result.success(null)
            }
            "startPreview" -> {
                rtcEngine?.startPreview()
                result.success(null)
            }
            "muteLocalAudioStream" -> {
                rtcEngine?.muteLocalAudioStream(call.argument("muted")!!)
                result.success(null)
            }
            "setDefaultAudioRoutetoSpeakerphone" -> {
                rtcEngine?.setDefaultAudioRoutetoSpeakerphone(call.argument("defaultToSpeaker")!!)
                result.success(null)
            }
            "setLocalVoicePitch" -> {
                rtcEngine?.setLocalVoicePitch(call.argument<Number>("pitch")!!.toDouble())
                result.success(null)
            }
            "muteLocalVideoStream" -> {
                rtcEngine?.muteLocalVideoStream(call.argument("muted")!!)
                result.success(null)
            }
            "setAudioProfile" -> {
                rtcEngine?.setAudioProfile(call.argument<Number>("profile")!!.toInt(),call.argument<Number>("scenario")!!.toInt())
                result.success(null)
            }
            "switchCamera" -> {
                // The engine's return code is mapped to a Boolean: 0 gives true and any other code
                // gives false. With no engine, null==0 also gives false.
                result.success(rtcEngine?.switchCamera()==0)
            }
            "enableLocalAudio" -> {
                rtcEngine?.enableLocalAudio(call.argument("enabled")!!)
                result.success(null)
            }
            "enableLocalVideo" -> {
                rtcEngine?.enableLocalVideo(call.argument("enabled")!!)
                result.success(null)
            }
            "setLocalVideoMirrorMode" -> {
                rtcEngine?.setLocalVideoMirrorMode(call.argument<Number>("mode")!!.toInt())
                result.success(null)
            }
            "muteAllRemoteAudioStreams" -> {
                rtcEngine?.muteAllRemoteAudioStreams(call.argument("muted")!!)
                result.success(null)
            }
            "setDebugMode" -> {
                // Enabling sets the filter and points the SDK at a new log file in the app's
                // external cache directory. Disabling sets the filter to 0 and leaves the log file
                // setting as it is.
                if(call.argument<Boolean>("enable")==true){
                    rtcEngine?.setLogFilter(2063)
                    // The pattern stamps year, month, day, hour and minute, so two enables within
                    // the same minute produce the same file name.
                    val time = SimpleDateFormat("yyyyMMdd_HHmm").format(Date())
                    val file = File(context.externalCacheDir,"agoraSdk_$time.log")
                    rtcEngine?.setLogFile(file.path)
                }else{
                    rtcEngine?.setLogFilter(0);
                }
                result.success(null)
            }
            "destroy" -> {
                // The field is cleared before the static destroy, so later calls through
                // rtcEngine? are skipped until the next "create".
                rtcEngine = null
                RtcEngine.destroy()
                result.success(null)
            }
            "setClientRole" -> {
                rtcEngine?.setClientRole(call.argument<Number>("role")!!.toInt())
                result.success(null)
            }
            "setEnableSpeakerphone" -> {
                rtcEngine?.setEnableSpeakerphone(call.argument("enabled")!!)
                result.success(null)
            }
            "leaveChannel" -> {
                rtcEngine?.leaveChannel()
                result.success(null)
            }
            "setChannelProfile" -> {
                rtcEngine?.setChannelProfile(call.argument<Number>("profile")!!.toInt())
                result.success(null)
            }
            "enableAudioQualityIndication" -> {
                rtcEngine?.enableAudioQualityIndication(call.argument("enabled")!!)
                result.success(null)
            }
            "setVideoEncoderConfiguration" -> {
                // The configuration is filled field by field from six arguments, with width and
                // height combined into the dimensions.
                val config = VideoEncoderConfiguration()
                val width = call.argument<Number>("width")!!.toInt()
                val height = call.argument<Number>("height")!!.toInt()
                config.dimensions = VideoEncoderConfiguration.VideoDimensions(width,height)
                config.frameRate = call.argument<Number>("frameRate")!!.toInt()
                config.bitrate = call.argument<Number>("bitrate")!!.toInt()
                // Both enums are picked by ordinal, so the Dart index must follow the declaration
                // order of values(). An index outside that range throws before
                // setVideoEncoderConfiguration is reached.
                config.orientationMode = VideoEncoderConfiguration.ORIENTATION_MODE.values()[call.argument<Number>("orientationMode")!!.toInt()]
                config.degradationPrefer = VideoEncoderConfiguration.DEGRADATION_PREFERENCE.values()[call.argument<Number>("degradation")!!.toInt()]
                rtcEngine?.setVideoEncoderConfiguration(config)
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
