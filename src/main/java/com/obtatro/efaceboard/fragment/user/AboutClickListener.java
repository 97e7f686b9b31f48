/*
 * Opens the about screen when a view is tapped, using Anko's activity launcher with the host
 * activity of the stored MyFragment as the context.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Pair;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtatro.efaceboard.activity.user.AboutActivity;
import org.jetbrains.anko.internals.AnkoInternals;

final class AboutClickListener implements View.OnClickListener {
    final MyFragment fragment;

    AboutClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        // An empty pair array means the started intent carries no extras.
        Pair[] pairArr = new Pair[0];
        FragmentActivity activity = fragment.getActivity();
        AnkoInternals.internalStartActivity((Context) activity, AboutActivity.class, pairArr);
    }
}
