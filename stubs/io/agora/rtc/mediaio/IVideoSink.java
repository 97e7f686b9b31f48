// Stand-in for Agora's RTC SDK (see RtcEngine): a renderer of a user's video.
package io.agora.rtc.mediaio;

public interface IVideoSink extends IVideoFrameConsumer {
    boolean onInitialize();

    boolean onStart();

    void onStop();

    void onDispose();

    int getBufferType();

    int getPixelFormat();

    /** The EGL context that the sink renders textures with, or 0 for none. */
    long getEGLContextHandle();
}
