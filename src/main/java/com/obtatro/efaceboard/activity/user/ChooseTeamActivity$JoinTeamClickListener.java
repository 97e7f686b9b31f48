package com.obtatro.efaceboard.activity.user;

import android.view.View;

import com.obtatro.efaceboard.activity.common.EnterInviteCodeActivity;

import kotlin.Pair;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Opens EnterInviteCodeActivity with no extras. This screen stays open beneath it.
 */
final class ChooseTeamActivity$JoinTeamClickListener implements View.OnClickListener {
    final ChooseTeamActivity this$0;

    ChooseTeamActivity$JoinTeamClickListener(ChooseTeamActivity chooseTeamActivity) {
        this.this$0 = chooseTeamActivity;
    }

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.this$0, EnterInviteCodeActivity.class, new Pair[0]);
    }
}
