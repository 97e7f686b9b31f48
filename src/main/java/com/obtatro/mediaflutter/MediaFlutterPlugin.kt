/*
 * Flutter plugin entry that registers the "media_flutter" channel and routes its calls. It handles
 * screen sharing and renderer binding itself and sends every other method to the signalling or RTC
 * plugin. The screen record delegate also gets activity results through the registrar.
 * bindRemoteRenderer does nothing until bindLocalRenderer has set myUserId, and release clears it
 * again.
 */
package com.obtatro.mediaflutter

import android.app.Activity
import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class MediaFlutterPlugin(activity: Activity, channel: MethodChannel): MethodChannel.MethodCallHandler {
  private val agoraFullPlugin = AgoraFullPlugin(activity, channel)
  private val agoraSignalingPlugin = AgoraSignalingPlugin(activity, channel)
  private val screenRecordDelegate = ScreenRecordDelegate(activity, agoraFullPlugin)

  /**
   * Set by bindLocalRenderer and needed by bindRemoteRenderer, so each remote renderer knows the
   * local user's id.
   */
  private var myUserId: String? = null

  companion object {
    private val SIGNALING_METHODS = setOf("login", "login2", "logout", "isOnline", "channelJoin", "channelLeave")

    @JvmStatic
    fun registerWith(registrar: PluginRegistry.Registrar) {
      val channel = MethodChannel(registrar.messenger(), "media_flutter")
      val activity = registrar.activity()
      val plugin = MediaFlutterPlugin(activity, channel)
      channel.setMethodCallHandler(plugin)

      registrar.addActivityResultListener(plugin.screenRecordDelegate)
    }
  }

  override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
    when (call.method) {
      "enableScreenShare" -> {
        // Taken as Number so any integer width from Dart is accepted; a missing argument throws on
        // the !!.
        val width = call.argument<Number>("width")!!.toInt()
        val height = call.argument<Number>("height")!!.toInt()
        screenRecordDelegate.startScreenCapture(width, height, result)
      }
      "disableScreenShare" -> {
        screenRecordDelegate.stopScreenCapture()
        result.success(null)
      }
      "bindLocalRenderer" -> {
        // A call without myUserId sets this to null, which disables later bindRemoteRenderer
        // calls, yet still replies success.
        myUserId = call.argument("myUserId")
        myUserId?.let { myUserId ->
          WhiteBoardAPI.setLiveVideoFrameConvert(LiveVideoFrameConvertImp())
          // With no engine yet, the convert is still set but no renderer is attached.
          agoraFullPlugin.rtcEngine?.setLocalVideoRenderer(LiveVideoRenderer(myUserId, myUserId))
        }
        result.success(null)
      }
      "bindRemoteRenderer" -> {
        // Replies success even when nothing was bound because myUserId or the engine is null.
        myUserId?.let { myUserId ->
          agoraFullPlugin.rtcEngine?.let { engine ->
            val uid = call.argument<Number>("uid")!!.toInt()
            val userId = call.argument<String>("userId")!!
            engine.setRemoteVideoRenderer(uid, LiveVideoRenderer(userId, myUserId))
          }
        }
        result.success(null)
      }
      "release" -> {
        // Clearing myUserId makes bindRemoteRenderer a no-op until bindLocalRenderer runs again.
        WhiteBoardAPI.setLiveVideoFrameConvert(null)
        myUserId = null
        result.success(null)
      }
      else -> {
        // Signalling methods go to the signalling plugin, every other one to the RTC plugin, which
        // answers methods it does not know as not implemented.
        if (call.method in SIGNALING_METHODS) agoraSignalingPlugin.onMethodCall(call, result)
        else agoraFullPlugin.onMethodCall(call, result)
      }
    }
  }
}
