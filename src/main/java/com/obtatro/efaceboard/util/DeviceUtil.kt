package com.obtatro.efaceboard.util

import android.content.Context

/**
 * The screen of the device, as the meeting screens measure it.
 */
object DeviceUtil {
    /**
     * Zero until set, as is aspectRatio, so getScreenRatio gives 0.0 before that.
     */
    var screenWidth = 0
    var screenHeight = 0

    /** The screen's width over its height. */
    var aspectRatio = 0f

    @JvmStatic
    fun getScreenRatio(): Double = aspectRatio.toDouble()

    /** True on a tablet: its shorter side is at least 600 dp. */
    @JvmStatic
    fun isPad(context: Context) = context.resources.configuration.smallestScreenWidthDp >= 600
}
