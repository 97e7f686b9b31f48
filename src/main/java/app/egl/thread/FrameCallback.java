package app.egl.thread;

import java.nio.ByteBuffer;

/**
 * Receives one frame of the whiteboard as RGBA pixels, or the news that none could be captured.
 */
public interface FrameCallback {
    void onFrame(ByteBuffer buffer, int width, int height);

    /**
     * Called instead of onFrame when no frame could be captured.
     */
    void onCaptureFailed();
}
