/*
 * Turns a frame captured by a FrameSource into a Bitmap for an OnScreenshotsListener. onFrame
 * copies the ARGB_8888 pixels and clears the manager's screenshotInProgress flag so another
 * capture can start. It then queues the transform and delivery on the manager's single executor.
 * onCaptureFailed clears the same flag and reports null right away on the calling thread.
 */
package app.egl.thread;

import android.graphics.Bitmap;

import com.obtatro.sdk.whiteboard.listener.OnScreenshotsListener;

import java.nio.ByteBuffer;

public class ScreenshotFrameHandler implements FrameCallback {
    public final WhiteBoardManager manager;
    public final OnScreenshotsListener listener;

    public ScreenshotFrameHandler(WhiteBoardManager manager, OnScreenshotsListener listener) {
        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void onFrame(ByteBuffer buffer, int width, int height) {
        // copyPixelsFromBuffer reads from the buffer's current position, so rewinding makes the
        // copy start at the first pixel; the buffer must then hold width*height*4 bytes, e.g.
        // 2,764,800 for 720x960.
        buffer.position(0);
        final Bitmap newBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        newBitmap.copyPixelsFromBuffer(buffer);
        synchronized (ScreenshotFrameHandler.this) {
            // The flag drops before delivery, so a new capture may already run while this bitmap
            // is still being transformed.
            WhiteBoardManager.setScreenshotInProgress(manager, false);
        }
        WhiteBoardManager.getExecutor(manager).submit(() -> {
            deliverScreenshot(newBitmap, listener);
        });
    }

    @Override
    public void onCaptureFailed() {
        synchronized (ScreenshotFrameHandler.this) {
            WhiteBoardManager.setScreenshotInProgress(manager, false);
        }
        listener.onScreenshots(null);
    }

    private void deliverScreenshot(Bitmap newBitmap, OnScreenshotsListener listener) {
        // The result is a new bitmap made through the manager's matrix, so the untransformed copy
        // can be recycled before the listener sees only the result.
        Bitmap detectedMat = Bitmap.createBitmap(newBitmap, 0, 0, newBitmap.getWidth(),
                newBitmap.getHeight(), WhiteBoardManager.getScreenshotMatrix(manager), true);
        newBitmap.recycle();
        listener.onScreenshots(detectedMat);
    }
}
