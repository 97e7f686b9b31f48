// Stand-in for Agora's RTC SDK (see RtcEngine): a video source that draws into a texture; a
// subclass turns the texture's frames into frames for the consumer.
package io.agora.rtc.mediaio;

import android.graphics.SurfaceTexture;

import java.lang.ref.WeakReference;

import io.agora.rtc.gl.SurfaceTextureHelper;

public abstract class TextureSource implements IVideoSource {
    protected WeakReference<IVideoFrameConsumer> mConsumer;
    protected int mWidth;
    protected int mHeight;
    /**
     * Nothing here calls onTextureFrameAvailable; Agora's helper calls it for each frame drawn.
     */
    protected SurfaceTextureHelper mSurfaceTextureHelper = new SurfaceTextureHelper();

    /** The first argument is the shared EGL context, which the stand-in does not use. */
    public TextureSource(Object sharedContext, int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public SurfaceTexture getSurfaceTexture() {
        return mSurfaceTextureHelper.getSurfaceTexture();
    }

    public abstract void onTextureFrameAvailable(int oesTextureId, float[] transformMatrix, long timestampNs);

    protected abstract boolean onCapturerOpened();

    protected abstract boolean onCapturerStarted();

    protected abstract void onCapturerStopped();

    protected abstract void onCapturerClosed();

    @Override
    public boolean onInitialize(IVideoFrameConsumer consumer) {
        mConsumer = new WeakReference<>(consumer);
        return onCapturerOpened();
    }

    @Override
    public boolean onStart() {
        return onCapturerStarted();
    }

    @Override
    public void onStop() {
        onCapturerStopped();
    }

    @Override
    public void onDispose() {
        mConsumer = null;
        onCapturerClosed();
    }

    public void release() {
        mSurfaceTextureHelper.dispose();
    }
}
