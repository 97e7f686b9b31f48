/*
 * Integer whiteboard command codes as interface constants, each value distinct so a received code
 * matches at most one name.
 */
package com.obtatro.sdk.whiteboard.value;

public interface CommandCode {
    int COMMAND_DRAW = 0;
    int COMMAND_ERASE = 1;
    int COMMAND_ENTER_ZOOM = 2;
    int COMMAND_LEAVE_ZOOM = 3;

    /**
     * Code 4 stays defined but deprecated, so using it warns at compile time.
     */
    @Deprecated
    int COMMAND_ROTATE = 4;
    int COMMAND_SAVE = 5;
    int COMMAND_PAGE_DOWN = 6;
    int COMMAND_PAGE_UP = 7;
    int COMMAND_GOTO_PAGE = 8;
    int COMMAND_WIDGET_PAGE_DOWN = 9;
    int COMMAND_WIDGET_PAGE_UP = 10;

    int COMMAND_DELETE = 11;
    int COMMAND_NEW_PAGE = 12;
    /**
     * Values jump here: 13 to 15, 17 and 21 have no constant.
     */
    int COMMAND_BACK_PASS_SERVER = 16;
    int COMMAND_INSERT_FIRST_PAGE = 18;
    int COMMAND_INSERT_PAGE = 19;
    int COMMAND_REMOVE_PAGE = 20;
    int COMMAND_CLEAN_PAGE = 22;
    int COMMAND_CANCEL_SELECT = 23;

    int COMMAND_OFFLINE_CANCEL_SELECT = 24;
    int COMMAND_WIDGET_ZOOM_IN = 25;
    int COMMAND_WIDGET_ZOOM_OUT = 26;

}
