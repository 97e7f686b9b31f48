/*
 * Reacts to app bar state changes on the contact info screen by switching the owner activity's
 * status bar flags. State 0 restores the transparent layout without dark icons, state 1 collapses
 * the bar with animation and turns on light-status-bar icons, and any other state does nothing.
 */
package com.obtatro.efaceboard.activity.contact;

import android.support.design.widget.AppBarLayout;

import com.obtatro.efaceboard.function.listener.AppBarOffsetChangedListener;

import kotlin.jvm.internal.Intrinsics;

public final class AppBarOffsetListener extends AppBarOffsetChangedListener {

    final ContactInfoActivity owner;

    AppBarOffsetListener(ContactInfoActivity contactInfoActivity) {
        this.owner = contactInfoActivity;
    }

    @Override
    public final void onStateChanged(AppBarLayout appBarLayout, int state) {
        Intrinsics.checkParameterIsNotNull(appBarLayout, "appBarLayout");
        switch (state) {
            case 0:
                ContactInfoActivity.applyTransparentStatusBar(this.owner);
                return;
            case 1:
                // The collapse is animated, and the light icons are applied right after it starts.
                appBarLayout.setExpanded(false, true);
                ContactInfoActivity.setLightStatusBar(this.owner);
                return;
            default:
                return;
        }
    }
}
