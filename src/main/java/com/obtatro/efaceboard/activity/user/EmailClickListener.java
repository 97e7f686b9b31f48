/*
 * Click handler for the email row of BindBothActivity. It opens BindEmailActivity from that
 * activity through Anko, passing an empty extras array.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

final class EmailClickListener implements View.OnClickListener {

    EmailClickListener(BindBothActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.activity, BindEmailActivity.class, new Pair[0]);
    }

    final BindBothActivity activity;
}
