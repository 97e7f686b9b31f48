// Stand-in for PhotoView (com.github.chrisbanes:PhotoView), which no registry here serves: the
// picture view that the app's big-picture screen shows its picture in. It shows the picture fitted
// to the view, as PhotoView does before it is zoomed; its pinch and double-tap zoom are not here,
// as the app calls none of it.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class PhotoView extends AppCompatImageView {
    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }
}
