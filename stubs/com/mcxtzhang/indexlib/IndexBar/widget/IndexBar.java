// Stand-in for the SuspensionIndexBar library's IndexBar, which no registry serves: the members that
// the app calls.
package com.mcxtzhang.indexlib.IndexBar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class IndexBar extends View {
    /** The index letters that every index bar shows. */
    public static String[] INDEX_STRING = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    public IndexBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
