/*
 * Lets a caller ask for a frame, delivered later to a FrameCallback.
 */
package app.egl.thread;

public interface FrameSource {

    void requestFrame(FrameCallback callback);
}
