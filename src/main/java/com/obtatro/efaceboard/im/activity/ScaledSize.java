/*
 * Computes a display size for an image whose longer side equals the activity's image size
 * threshold, keeping the image's aspect ratio.
 */
package com.obtatro.efaceboard.im.activity;

public final class ScaledSize {

    final ImBigPictureActivity activity;
    final int width;
    final int height;
    private final float scale;
    final int scaledWidth;
    final int scaledHeight;

    ScaledSize(ImBigPictureActivity activity, int width, int height) {
        this.activity = activity;
        this.width = width;
        this.height = height;
        // the longer side is scaled to the activity's image size threshold
        this.scale = (float)Math.max(this.width, this.height) / ((float)ImBigPictureActivity.imageSizeThresholdOf(activity));
        // With a 540 threshold, a 1620×1080 image gives scale 3.0 and a size of 540×360, and a
        // 270×135 image gives scale 0.5 and is enlarged to 540×270.
        this.scaledWidth = (int)((float)this.width / this.scale);
        this.scaledHeight = (int)((float)this.height / this.scale);
    }
}
