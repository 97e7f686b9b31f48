// Stand-in for Agora's RTC SDK (see RtcEngine): the kinds of frame buffers and pixels.
package io.agora.rtc.mediaio;

public final class MediaIO {
    private MediaIO() {
    }

    public enum BufferType {
        BYTE_ARRAY(0), BYTE_BUFFER(1), TEXTURE(3);

        private final int value;

        BufferType(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }

    public enum PixelFormat {
        I420(1), NV21(3), RGBA(4), TEXTURE_OES(11);

        private final int value;

        PixelFormat(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
