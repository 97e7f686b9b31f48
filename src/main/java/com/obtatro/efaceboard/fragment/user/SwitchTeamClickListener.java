/*
 * Opens the team chooser when the switch-team row is tapped, using the fragment's host activity as
 * context and passing one boolean extra.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Pair;
import kotlin.TuplesKt;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.obtatro.efaceboard.activity.user.ChooseTeamActivity;
import org.jetbrains.anko.internals.AnkoInternals;

final class SwitchTeamClickListener implements View.OnClickListener {
    final MyFragment fragment;

    SwitchTeamClickListener(MyFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        Pair[] pairArr = new Pair[1];
        // The extra is_switch_team_tag is set to true, the same pair MyFragment passes from its
        // switch-team menu item.
        pairArr[0] = TuplesKt.to("is_switch_team_tag", true);
        FragmentActivity activity = fragment.getActivity();
        AnkoInternals.internalStartActivity((Context) activity, ChooseTeamActivity.class, pairArr);
    }
}
