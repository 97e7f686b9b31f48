/*
 * Carries a text widget across a Parcel, with CREATOR building instances from one through
 * TextContentCreator. The constructor reads fields in the order writeToParcel writes them. Of the
 * private fields, only width and height can change after construction.
 */
package com.obtatro.sdk.whiteboard.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcel.TextContentCreator;

/**
 * A text widget of the whiteboard: its text, colours and size; width and height are measured when
 * the text is drawn.
 */
public class TextContent implements Parcelable {
    public static final Parcelable.Creator CREATOR = new TextContentCreator();

    public String id;
    public String targetId;
    public boolean isNew;
    private String text;
    private int color;
    private int backgroundColor;
    private float size;
    private int width;
    private int height;

    public TextContent(Parcel source) {
        id = source.readString();
        targetId = source.readString();
        // Any nonzero int reads back as true; writeToParcel writes 1 or 0.
        isNew = source.readInt() != 0;
        text = source.readString();
        color = source.readInt();
        backgroundColor = source.readInt();
        size = source.readFloat();
        width = source.readInt();
        height = source.readInt();
    }

    public String getText() {
        return text;
    }

    public int getColor() {
        return color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public float getSize() {
        return size;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order mirrors the constructor's reads exactly; adding or moving a field on only
        // one side would shift every later value.
        dest.writeString(id);
        dest.writeString(targetId);
        dest.writeInt(isNew ? 1 : 0);
        dest.writeString(text);
        dest.writeInt(color);
        dest.writeInt(backgroundColor);
        dest.writeFloat(size);
        dest.writeInt(width);
        dest.writeInt(height);
    }
}
