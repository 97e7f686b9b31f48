package com.obtatro.sdk.whiteboard.listener;

/**
 * Receives whether an operation succeeded.
 */
public interface OnResultListener {
    void result(boolean success);
}
