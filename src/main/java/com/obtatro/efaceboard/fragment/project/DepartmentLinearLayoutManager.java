/*
 * Stacks department rows in one vertical list and reports that vertical scrolling is never
 * possible, so the list does not scroll on its own.
 */
package com.obtatro.efaceboard.fragment.project;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

public final class DepartmentLinearLayoutManager extends LinearLayoutManager {
    final ProjectInfoFragment fragment;

    DepartmentLinearLayoutManager(ProjectInfoFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    public final boolean canScrollVertically() {
        return false;
    }
}
