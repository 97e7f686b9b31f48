// Stand-in for Agora's RTC SDK (see RtcEngine): turns the frames of a SurfaceTexture into buffers.
package io.agora.rtc.gl;

import android.graphics.Matrix;
import android.graphics.SurfaceTexture;

import java.nio.ByteBuffer;

public class SurfaceTextureHelper {
    private final SurfaceTexture surfaceTexture = new SurfaceTexture(0);

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    /** The current frame of the texture, of that size. */
    public TextureBuffer createTextureBuffer(int width, int height, Matrix transform) {
        // The transform is dropped in this stub, whereas Agora's texture buffer keeps it and
        // applies it when converting the frame.
        return new TextureBuffer(width, height);
    }

    public void dispose() {
        surfaceTexture.release();
    }

    public static class TextureBuffer {
        private final int width;
        private final int height;

        TextureBuffer(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /** The frame as I420 planes; the stand-in's texture holds no picture, so they are black. */
        public I420Buffer toI420() {
            return new I420Buffer(width, height);
        }

        public void release() {
        }
    }

    public static class I420Buffer {
        private final int width;
        private final int height;
        private final ByteBuffer dataY;
        private final ByteBuffer dataU;
        private final ByteBuffer dataV;

        I420Buffer(int width, int height) {
            this.width = width;
            this.height = height;
            int chroma = ((width + 1) / 2) * ((height + 1) / 2);
            dataY = ByteBuffer.allocateDirect(width * height);
            dataU = ByteBuffer.allocateDirect(Math.max(chroma, width / 2 * ((height + 1) / 2)));
            dataV = ByteBuffer.allocateDirect(Math.max(chroma, width / 2 * ((height + 1) / 2)));
        }

        public int getStrideY() {
            return width;
        }

        public int getHeight() {
            return height;
        }

        public ByteBuffer getDataY() {
            return dataY;
        }

        public ByteBuffer getDataU() {
            return dataU;
        }

        public ByteBuffer getDataV() {
            return dataV;
        }

        public void release() {
        }
    }
}
