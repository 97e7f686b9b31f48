package com.obtatro.efaceboard.function.listener;

import android.support.design.widget.AppBarLayout;

/**
 * Turns the app bar's offset into its state, 0 expanded, 1 collapsed or 2 in between, and reports
 * each change of state.
 */
public abstract class AppBarOffsetChangedListener implements AppBarLayout.OnOffsetChangedListener {
    /**
     * Starts as in between, so only a first expanded or collapsed offset is reported.
     */
    private int state = 2;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // With a scroll range of 300, offset 0 gives 0, -120 gives 2 and -300 gives 1.
        int current = verticalOffset == 0 ? 0
                : Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange() ? 1 : 2;
        if (current != state) {
            state = current;
            onStateChanged(appBarLayout, current);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, int state);
}
