/*
 * Video sink that receives one user's I420 frames as byte buffers from the RTC engine and hands
 * them to the whiteboard API under that user's id. The first frame after creation or after onStop
 * carries no pixels onward; for the local user only, it announces the frame size through
 * sendLiveVideo. Every later frame is split into Y, U and V views over the same buffer without
 * copying.
 */
package com.obtatro.mediaflutter

import com.obtatro.sdk.whiteboard.WhiteBoardAPI
import com.obtatro.sdk.whiteboard.model.YuvFrame
import io.agora.rtc.mediaio.IVideoSink
import io.agora.rtc.mediaio.MediaIO
import java.nio.ByteBuffer

internal class LiveVideoRenderer(private val userId: String, private val myUserId: String): IVideoSink {
    /**
     * Cleared by the first frame and set again in onStop, so each restart announces the size
     * again.
     */
    private var isFirst = true

    override fun onInitialize(): Boolean {
        return true
    }

    override fun onStart(): Boolean {
        return true
    }

    override fun onStop() {
        isFirst = true
    }

    override fun onDispose() { }

    override fun getBufferType(): Int {
        return MediaIO.BufferType.BYTE_BUFFER.intValue()
    }

    override fun getPixelFormat(): Int {
        return MediaIO.PixelFormat.I420.intValue()
    }

    override fun consumeByteArrayFrame(buffer: ByteArray?,
                                       format: Int,
                                       width: Int,
                                       height: Int,
                                       rotation: Int,
                                       timestamp: Long) { }

    override fun consumeByteBufferFrame(buffer: ByteBuffer,
                                        format: Int,
                                        width: Int,
                                        height: Int,
                                        rotation: Int,
                                        timestamp: Long) {
        // The first frame's pixels are dropped for local and remote users alike.
        if (isFirst) {
            isFirst = false
            // Only the local renderer has both ids equal, since MediaFlutterPlugin builds it with
            // myUserId twice.
            if (userId == myUserId) {
                WhiteBoardAPI.sendLiveVideo(myUserId, 0, 0, width, height)
            }
        } else {
            val y = buffer
            // For 640x480, ySize is 307200, so U starts at 307200 and V at 307200 + 76800 =
            // 384000. Each slice runs from its start to the buffer's limit, so the U view also
            // spans the V plane; plane sizes come from width and height.
            val ySize = width * height
            y.position(ySize)
            val u = y.slice()
            y.position(ySize + ySize / 4)
            val v = y.slice()
            // Rewinding makes y itself serve as the Y view starting at byte 0.
            y.position(0)
            WhiteBoardAPI.onLiveVideoFrame(userId, false, YuvFrame(y, u, v, width, height, rotation))
        }
    }

    override fun consumeTextureFrame(textureId: Int,
                                     format: Int,
                                     width: Int,
                                     height: Int,
                                     rotation: Int,
                                     timestamp: Long,
                                     matrix: FloatArray?) { }

    override fun getEGLContextHandle(): Long {
        return 0
    }
}
