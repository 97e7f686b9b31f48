/*
 * Rebuilds TextContent objects from a Parcel through their Parcel constructor and allocates
 * TextContent arrays for Parcelable unpacking.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.obtatro.sdk.whiteboard.model.TextContent;

public final class TextContentCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new TextContent(source);
    }

    @Override
    public Object[] newArray(int size) {
        return new TextContent[size];
    }
}
