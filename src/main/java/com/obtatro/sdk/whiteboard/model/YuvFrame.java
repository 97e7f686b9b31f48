package com.obtatro.sdk.whiteboard.model;

import java.nio.ByteBuffer;

/**
 * A video frame in I420: its Y, U and V planes, its size and its rotation in degrees.
 */
public class YuvFrame {
    /**
     * In I420 the U and V planes each hold a quarter of Y's samples. For example, 640x480 gives
     * 307200 Y and 76800 each for U and V.
     */
    public final ByteBuffer y;
    public final ByteBuffer u;
    public final ByteBuffer v;
    public final int width;
    public final int height;
    public final int rotation;

    public YuvFrame(ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height, int rotation) {
        this.y = y;
        this.u = u;
        this.v = v;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
    }
}
