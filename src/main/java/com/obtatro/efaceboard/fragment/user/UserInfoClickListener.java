/*
 * Opens the user details screen when tapped; MyFragment installs it on the user row only while a
 * user is logged in, and it starts the activity with no extras.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Pair;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtatro.efaceboard.activity.user.UserInfoActivity;
import org.jetbrains.anko.internals.AnkoInternals;

final class UserInfoClickListener implements View.OnClickListener {
    final MyFragment fragment;

    UserInfoClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Pair[] pairArr = new Pair[0];
        FragmentActivity activity = fragment.getActivity();
        AnkoInternals.internalStartActivity((Context) activity, UserInfoActivity.class, pairArr);
    }
}
