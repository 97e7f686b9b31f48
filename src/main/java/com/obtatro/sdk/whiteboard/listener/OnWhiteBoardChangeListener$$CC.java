package com.obtatro.sdk.whiteboard.listener;

import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

/**
 * The default bodies of OnWhiteBoardChangeListener, for implementations that call them by name.
 */
public final class OnWhiteBoardChangeListener$$CC {
    private OnWhiteBoardChangeListener$$CC() {
    }

    public static void onPageList(OnWhiteBoardChangeListener listener, WhiteBoardPageInfo[] pages) {
    }

    public static void onPageNumberChanged(OnWhiteBoardChangeListener listener, int current, int all) {
    }

    public static void onWidgetNumberChange(OnWhiteBoardChangeListener listener, int current, int all, boolean isFlip) {
    }

    public static void onUserList(OnWhiteBoardChangeListener listener, WhiteBoardUser[] users) {
    }

    public static void onUserJoin(OnWhiteBoardChangeListener listener, String accountId, String sessionId) {
    }

    public static void onUserLeave(OnWhiteBoardChangeListener listener, String accountId, String sessionId) {
    }

    public static void onEnterMagnifyMode(OnWhiteBoardChangeListener listener) {
    }

    public static void onEnterSingleViewMode(OnWhiteBoardChangeListener listener, WidgetInfo info) {
    }

    public static void onLeaveSingleViewMode(OnWhiteBoardChangeListener listener) {
    }

    public static void onSaveFile(OnWhiteBoardChangeListener listener, String path) {
    }

    public static void onLiveVideoClosed(OnWhiteBoardChangeListener listener, String streamId) {
    }
}
