package com.obtatro.efaceboard.media;

import android.content.Context;
import android.view.SurfaceView;

/**
 * The views that a call's video is drawn in.
 */
public final class VideoRenderer {
    /**
     * Only a holder of the static factory; it is never instantiated.
     */
    private VideoRenderer() {
    }

    /**
     * Makes a new, plain SurfaceView on every call; nothing is cached.
     */
    public static SurfaceView createView(Context context) {
        return new SurfaceView(context);
    }
}
