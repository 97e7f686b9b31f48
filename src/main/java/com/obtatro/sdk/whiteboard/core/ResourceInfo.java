package com.obtatro.sdk.whiteboard.core;

import java.nio.ByteBuffer;

/**
 * A decoded image or PDF page for the engine: its size, its RGBA pixels, and a PDF's page count.
 */
public class ResourceInfo {
    public int width;
    public int height;
    public ByteBuffer buffer;
    /**
     * Holds the pixels as RGBA, so four channel values for each of width * height pixels.
     */
    public int pageCount;
}
