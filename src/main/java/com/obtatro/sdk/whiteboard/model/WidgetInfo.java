package com.obtatro.sdk.whiteboard.model;

/**
 * A widget shown on its own: its name, whether it has pages to flip, and which of them shows.
 */
public class WidgetInfo {
    public String name;
    public boolean isFlip;
    public int pageCount;
    public int currentPageNumber;
    /** The board commands that the widget takes. */
    public int[] actions;
}
