/*
 * Adapts the whiteboard renderer to a Flutter texture. The EGL window surface is created on the
 * texture entry's SurfaceTexture, so the base renderer draws into that texture. Size and type are
 * set before init() runs, and updateSize changes both the buffer size and the board size and then
 * calls updateSurface. Touch events arrive as method-channel arguments and go to
 * nativeTouchEventInput. The optional createSuccess callback fires only on the first surface
 * creation.
 */
package com.obtatro.whiteboardflutter

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.EGLDisplay
import android.opengl.EGLSurface

import com.obtatro.sdk.whiteboard.core.WhiteBoardRenderer

import io.flutter.plugin.common.MethodCall
import io.flutter.view.TextureRegistry

class WhiteBoardFlutterRenderer(val textureEntry: TextureRegistry.SurfaceTextureEntry,width:Int,height:Int,type:Int=0,private var createSuccess:(()->Unit)? = null): WhiteBoardRenderer() {
    /**
     * init() is called only after the board size and type fields are assigned.
     */
    init {
        boardWidth = width
        boardHeight = height
        boardType = type
        init()
    }

    fun updateSize(width:Int,height:Int){
        // The SurfaceTexture buffer is resized first so the recreated surface matches the new
        // board size.
        textureEntry.surfaceTexture().setDefaultBufferSize(width,height)
        boardWidth = width
        boardHeight = height
        updateSurface()
    }

    fun onTouch(call: MethodCall){
        val action = call.argument<Int>("action")
        // Actions 0 to 3 pass through unchanged; any other value, or a missing argument, becomes
        // -1 and the event is dropped.
        val deviceAction = when (action) {
            0 -> 0
            1 -> 1
            2 -> 2
            3 -> 3
            else -> -1
        }

        // tool 0 maps to 0, any other value to 1
        val tool = call.argument<Int>("tool")
        val toolName =  when (tool) {
            0 -> 0
            else -> 1
        }
        // toolName is never negative, so only deviceAction can skip the event.
        if (deviceAction >= 0 && toolName >= 0) {
            // Each numeric argument must be present or !! throws; reading it as Number lets an int
            // or a double from Dart, such as x arriving as 3 or 3.5, both convert.
            nativeTouchEventInput(
                TAG,
                toolName,
                deviceAction,
                call.argument<Number>("pointerId")!!.toInt(),
                call.argument<Number>("x")!!.toFloat(),
                call.argument<Number>("y")!!.toFloat(),
                call.argument<Number>("pressure")!!.toFloat(),
                call.argument<Number>("size")!!.toFloat(),
                call.argument<Number>("eventTime")!!.toLong()
            )
        }
    }

    override fun onCreateSurface(display: EGLDisplay, config: EGLConfig): EGLSurface {
        // The attribute list holds only EGL_NONE, so no surface attributes are requested.
        return EGL14.eglCreateWindowSurface(display, config, textureEntry.surfaceTexture(), intArrayOf(EGL14.EGL_NONE), 0)
    }

    override fun onSurfaceCreated() {
        super.onSurfaceCreated()
        createSuccess?.invoke()
        // Clearing it after the call keeps later surface recreations from invoking it again.
        createSuccess = null
    }

}
