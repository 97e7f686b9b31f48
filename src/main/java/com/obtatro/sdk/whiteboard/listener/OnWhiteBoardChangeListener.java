package com.obtatro.sdk.whiteboard.listener;

import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;
import com.obtatro.sdk.whiteboard.model.WhiteBoardUser;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

/**
 * Receives the changes of the whiteboard room: its pages, its users and its widgets.
 */
public interface OnWhiteBoardChangeListener {
    /**
     * Every method defaults to doing nothing; override only the events needed.
     */
    default void onPageList(WhiteBoardPageInfo[] pages) {
    }

    /** The current page, 1-based, of all pages. */
    default void onPageNumberChanged(int current, int all) {
    }

    /** The selected widget's current page of its pages; isFlip tells whether it can be paged. */
    default void onWidgetNumberChange(int current, int all, boolean isFlip) {
    }

    default void onUserList(WhiteBoardUser[] users) {
    }

    /**
     * A user is given by both account id and session id.
     */
    default void onUserJoin(String accountId, String sessionId) {
    }

    default void onUserLeave(String accountId, String sessionId) {
    }

    default void onEnterMagnifyMode() {
    }

    default void onEnterSingleViewMode(WidgetInfo info) {
    }

    default void onLeaveSingleViewMode() {
    }

    default void onSaveFile(String path) {
    }

    default void onLiveVideoClosed(String streamId) {
    }
}
