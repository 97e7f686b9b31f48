/*
 * Click handler for the join-team button that opens EnterInviteCodeActivity with no extras.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import com.obtatro.efaceboard.activity.common.EnterInviteCodeActivity;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

final class JoinTeamClickListener implements View.OnClickListener {
    final ChooseTeamActivity activity;

    JoinTeamClickListener(ChooseTeamActivity chooseTeamActivity) {
        this.activity = chooseTeamActivity;
    }

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.activity, EnterInviteCodeActivity.class, new Pair[0]);
    }
}
