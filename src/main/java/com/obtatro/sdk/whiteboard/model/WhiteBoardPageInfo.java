package com.obtatro.sdk.whiteboard.model;

/**
 * One page of the whiteboard room.
 */
public class WhiteBoardPageInfo {
    /** 1-based. */
    public int pageNumber;
    public int widgetCount;
}
