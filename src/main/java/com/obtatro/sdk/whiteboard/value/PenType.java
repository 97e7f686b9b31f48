/*
 * Pen types 0 to 2 as distinct int constants, in hex.
 */
package com.obtatro.sdk.whiteboard.value;

public interface PenType {
    int PEN_TYPE_NORMAL = 0x00;
    int PEN_TYPE_MARK = 0x01;
    int PEN_TYPE_LASER = 0x02;
}
