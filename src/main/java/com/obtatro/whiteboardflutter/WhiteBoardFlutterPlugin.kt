package com.obtatro.whiteboardflutter

import android.os.Handler
import android.os.Looper
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

/**
 * Shows the whiteboard in a Flutter texture on the channel "whiteboard_flutter": "create" makes a
 * renderer for a new texture and answers the texture's id once its surface is ready, "touch" passes
 * a touch to the board, "updateSize" resizes it and "release" frees it.
 */
class WhiteBoardFlutterPlugin(private val registrar: PluginRegistry.Registrar) : MethodChannel.MethodCallHandler {
    private val mainThread = Handler(Looper.getMainLooper())
    private var renderer: WhiteBoardFlutterRenderer? = null

    companion object {
        @JvmStatic
        fun registerWith(registrar: PluginRegistry.Registrar) {
            MethodChannel(registrar.messenger(), "whiteboard_flutter").setMethodCallHandler(WhiteBoardFlutterPlugin(registrar))
        }
    }

    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "create" -> {
                // Any earlier texture is freed before a new one is made, so at most one is live.
                renderer?.textureEntry?.release()
                val entry = registrar.textures().createSurfaceTexture()
                // width and height are required, and type defaults to 0, the main board. They are
                // read as Number so any numeric type the caller sends works.
                renderer = WhiteBoardFlutterRenderer(entry, call.argument<Number>("width")!!.toInt(),
                    call.argument<Number>("height")!!.toInt(), call.argument<Number>("type")?.toInt() ?: 0) {
                    // The reply waits for the renderer's callback and is posted to the main
                    // thread, where results must be answered.
                    mainThread.post { result.success(entry.id()) }
                }
            }
            "touch" -> {
                // Before create or after release, touches and resizes are ignored but still
                // answered.
                renderer?.onTouch(call)
                result.success(null)
            }
            "updateSize" -> {
                renderer?.updateSize(call.argument<Number>("width")!!.toInt(), call.argument<Number>("height")!!.toInt())
                result.success(null)
            }
            "release" -> {
                renderer?.textureEntry?.release()
                renderer = null
                result.success(null)
            }
            else -> result.notImplemented()
        }
    }
}
