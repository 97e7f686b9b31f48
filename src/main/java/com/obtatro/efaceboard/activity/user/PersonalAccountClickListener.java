/*
 * Click handler for the personal-account button: it switches to the stored personal team id
 * through enterTeam, and if no id is stored the null check throws before any request is sent.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import com.obtatro.efaceboard.constant.SessionPrefs;

import kotlin.jvm.internal.Intrinsics;

final class PersonalAccountClickListener implements View.OnClickListener {
    final ChooseTeamActivity activity;

    PersonalAccountClickListener(ChooseTeamActivity chooseTeamActivity) {
        this.activity = chooseTeamActivity;
    }

    @Override
    public final void onClick(View view) {
        ChooseTeamActivity chooseTeamActivity = this.activity;
        Long l = SessionPrefs.PERSONAL_TEAM_ID;
        Intrinsics.checkExpressionValueIsNotNull(l, "ValueConst.PERSONAL_TEAM_ID");
        ChooseTeamActivity.enterTeam(chooseTeamActivity, l.longValue());
    }
}
