/*
 * Opens the login screen when tapped; MyFragment installs it on the user row while no user is
 * logged in, and it starts the activity with no intent extras.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Pair;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtatro.efaceboard.activity.user.LoginActivity;
import org.jetbrains.anko.internals.AnkoInternals;

final class LoginClickListener implements View.OnClickListener {
    final MyFragment fragment;

    LoginClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Pair[] pairArr = new Pair[0];
        FragmentActivity activity = fragment.getActivity();
        AnkoInternals.internalStartActivity((Context) activity, LoginActivity.class, pairArr);
    }
}
