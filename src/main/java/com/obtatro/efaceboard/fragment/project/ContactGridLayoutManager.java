/*
 * Lays contacts out in five columns and reports that vertical scrolling is never possible, so the
 * grid does not scroll on its own.
 */
package com.obtatro.efaceboard.fragment.project;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

public final class ContactGridLayoutManager extends GridLayoutManager {
    final ProjectInfoFragment fragment;

    ContactGridLayoutManager(ProjectInfoFragment fragment, Context context) {
        super(context, 5);
        this.fragment = fragment;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
