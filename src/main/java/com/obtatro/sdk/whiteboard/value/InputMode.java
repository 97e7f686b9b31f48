/*
 * Input modes 0 to 3 as distinct int constants, in hex.
 */
package com.obtatro.sdk.whiteboard.value;

public interface InputMode {
    int INPUT_MODE_PAN = 0x00;

    int INPUT_MODE_ERASE = 0x01;

    int INPUT_MODE_SELECT = 0x02;

    int INPUT_MODE_ZOOM = 0x03;
}
