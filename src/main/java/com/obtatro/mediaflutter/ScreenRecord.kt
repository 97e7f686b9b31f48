/*
 * Screen capture source for the RTC engine. A MediaProjection mirrors the screen into a virtual
 * display that draws on this texture source's SurfaceTexture. Each texture frame is read back,
 * packed into one direct I420 byte buffer and pushed to the consumer. The display is created when
 * the capturer opens, and it is released along with the projection when the capturer closes.
 */
package com.obtatro.mediaflutter

import android.hardware.display.DisplayManager
import android.hardware.display.VirtualDisplay
import android.media.projection.MediaProjection
import android.util.Log
import android.view.Surface
import io.agora.rtc.gl.RendererCommon
import io.agora.rtc.mediaio.MediaIO
import io.agora.rtc.mediaio.TextureSource
import java.nio.ByteBuffer

class ScreenRecord(width: Int, height: Int, private val mediaProjection: MediaProjection): TextureSource(null, width, height) {
    companion object {
        private var TAG: String = "ScreenRecord"
    }

    /**
     * Null until the capturer opens and again after it closes; the null check stops a second open
     * from making a second display.
     */
    private var virtualDisplay: VirtualDisplay? = null

    override fun getBufferType(): Int {
        return 1
    }

    override fun onTextureFrameAvailable(oesTextureId: Int, transformMatrix: FloatArray, timestampNs: Long) {
        // With no consumer, the safe call skips the argument, so no conversion work runs. The
        // timestamp is wall-clock milliseconds, not timestampNs, and rotation is always 0.
        mConsumer?.get()?.consumeByteBufferFrame(toI420Buffer(transformMatrix),
            MediaIO.PixelFormat.I420.intValue(), mWidth, mHeight, 0, System.currentTimeMillis())
    }

    private fun toI420Buffer(transformMatrix: FloatArray): ByteBuffer {
        val matrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(transformMatrix)
        val buffer = mSurfaceTextureHelper.createTextureBuffer(mWidth, mHeight, matrix)
        val i420Buffer = buffer.toI420()
        // Y then U then V are packed with no gaps; at strideY 1280 and height 720 this allocates
        // 1280 * (720 + 360 + 1) bytes, one spare row beyond the planes.
        val outBuffer = ByteBuffer.allocateDirect(i420Buffer.strideY * (i420Buffer.height + (i420Buffer.height + 1) / 2 + 1))
        outBuffer.put(i420Buffer.dataY)
        val uv = i420Buffer.dataU
        // (height + 1) / 2 rounds up, so an odd height of 721 copies 361 chroma rows.
        copyUvBuffer(outBuffer, uv, i420Buffer.strideY, (i420Buffer.height + 1) / 2)
        val uv1 = i420Buffer.dataV
        copyUvBuffer(outBuffer, uv1, i420Buffer.strideY, (i420Buffer.height + 1) / 2)
        // Both buffers are released here because outBuffer already holds its own copy of the
        // planes.
        i420Buffer.release()
        buffer.release()
        return outBuffer
    }

    /**
     * Copies height rows of strideY / 2 bytes each into dst. Source rows start at multiples of
     * strideY, and dst moves forward with each put.
     */
    private fun copyUvBuffer(dst: ByteBuffer, src: ByteBuffer, strideY: Int, height: Int) {
        val stride = strideY / 2
        for (row in 0 until height) {
            val i = row * strideY
            // The limit is set before the position because a new start beyond the old limit would
            // throw.
            src.limit(i + stride)
            src.position(i)
            dst.put(src)
        }
    }

    override fun onCapturerOpened(): Boolean {
        Log.v(TAG, "onCapturerOpened")
        createVirtualDisplay()
        return true
    }

    override fun onCapturerStarted(): Boolean {
        Log.v(TAG, "onCapturerStarted")
        return true
    }

    override fun onCapturerStopped() {
        Log.v(TAG, "onCapturerStopped")
    }

    override fun onCapturerClosed() {
        Log.v(TAG, "onCapturerClosed")
        releaseProjection()
    }

    private fun createVirtualDisplay() {
        Log.i(TAG, "createVirtualDisplay:$mediaProjection")
        if (virtualDisplay == null) {
            // The display mirrors the screen into a Surface over this source's texture at the
            // given width and height; no callback or handler is passed.
            virtualDisplay = mediaProjection.createVirtualDisplay("MainScreen",
                mWidth, mHeight, 1, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                Surface(surfaceTexture), null, null)
        }
    }

    private fun releaseProjection() {
        Log.i(TAG, "releaseProjection")
        virtualDisplay?.release()
        virtualDisplay = null
        // The projection is stopped along with the display, which ends capture for this instance.
        mediaProjection.stop()
    }
}
