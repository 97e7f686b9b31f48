/*
 * Runs screen capture as the RTC engine's video source. startScreenCapture checks the engine and
 * current state, stores the size and the Flutter result, then launches the system's screen-capture
 * consent activity. onActivityResult runs once the delegate is registered as an activity-result
 * listener. It matches the request code and either builds a ScreenRecord from the granted
 * MediaProjection and sets it as the engine's video source, or answers false. The pending result
 * is answered once and then cleared. Capture ends on stopScreenCapture or when the projection's
 * onStop callback fires, releasing the recording.
 */
package com.obtatro.mediaflutter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.media.projection.MediaProjection
import android.media.projection.MediaProjectionManager
import android.util.Log
import io.agora.rtc.mediaio.AgoraDefaultSource
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.PluginRegistry

class ScreenRecordDelegate(private val activity: Activity,private val agoraFullPlugin: AgoraFullPlugin) : MediaProjection.Callback(),PluginRegistry.ActivityResultListener {
    private var projectionManager: MediaProjectionManager
    private var width: Int = 0
    private var height: Int = 0
    private var screenRecord: ScreenRecord? = null
    /**
     * Result of the start call waiting for the consent activity; while non-null it blocks further
     * starts, and callBackResult clears it.
     */
    private var pendingResult: MethodChannel.Result? = null
    init {
        projectionManager = activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE) as MediaProjectionManager
    }

    companion object {
        private var TAG = "ScreenRecordDelegate"
        /**
         * Lets onActivityResult recognise this delegate's consent result and leave other request
         * codes to other listeners.
         */
        private var RECORD_REQUEST_CODE = 34561
    }

    fun startScreenCapture(width: Int, height: Int, result: MethodChannel.Result) {
        val rtcEngine = agoraFullPlugin.rtcEngine
        if(rtcEngine == null){
            Log.d(TAG,"startScreenCapture failed: rtcEngine not initialize")
            result.success(false)
            return;
        }

        // Only one capture may run, because screenRecord stays non-null until onStop releases it.
        if(screenRecord != null){
            Log.d(TAG,"startScreenCapture failed: capture already started")
            result.success(false)
            return;
        }

        // A consent activity is already pending, and starting another would overwrite its Result
        // so the first call is never answered.
        if(pendingResult != null){
            Log.d(TAG,"startScreenCapture failed: activity already started")
            result.success(false)
            return;
        }

        // The size is kept for onCreateScreenRecord, which runs later from onActivityResult.
        this.width = width
        this.height = height
        this.pendingResult = result;
        activity.startActivityForResult(projectionManager.createScreenCaptureIntent(), RECORD_REQUEST_CODE)
    }

    fun stopScreenCapture(){
        // The recording is released first, then the engine gets a default source back in place of
        // the released one.
        onStop()
        val rtcEngine = agoraFullPlugin.rtcEngine
        rtcEngine?.setVideoSource(AgoraDefaultSource())
    }

    private fun onCreateScreenRecord(data: Intent) {
        val mediaProjection = projectionManager.getMediaProjection(Activity.RESULT_OK, data)
        // With this registered, a projection stopped by the system also reaches onStop.
        mediaProjection.registerCallback(this, null)
        screenRecord = ScreenRecord(width, height, mediaProjection)

        val rtcEngine = agoraFullPlugin.rtcEngine
        rtcEngine?.setVideoSource(screenRecord)
        callBackResult(true)
    }

    private fun callBackResult(result: Boolean){
        pendingResult?.success(result)
        pendingResult = null
    }

    override fun onStop() {
        Log.d(TAG, "onStop")
        screenRecord?.release()
        screenRecord = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean {
        if (requestCode == RECORD_REQUEST_CODE) {
            // Denied consent or missing data answers false, so the Dart call is not left waiting.
            if (resultCode == Activity.RESULT_OK && data != null) {
                onCreateScreenRecord(data)
            } else{
                callBackResult(false)
            }
            // Returning true marks this request code as handled by this listener.
            return true
        }
        return false
    }
}
