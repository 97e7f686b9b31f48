package com.obtatro.sdk.whiteboard.listener;

import android.graphics.Bitmap;

/**
 * Receives a screenshot of the whiteboard, or null when none could be taken.
 */
public interface OnScreenshotsListener {
    void onScreenshots(Bitmap bitmap);
}
