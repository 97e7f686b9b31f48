/*
 * Click handler for the feedback row of AboutActivity. It opens FeedbackActivity from that
 * activity through Anko, passing an empty extras array.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import kotlin.Pair;

import org.jetbrains.anko.internals.AnkoInternals;

final class FeedbackClickListener implements View.OnClickListener {

    FeedbackClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.activity, FeedbackActivity.class, new Pair[0]);
    }

    final AboutActivity activity;
}
