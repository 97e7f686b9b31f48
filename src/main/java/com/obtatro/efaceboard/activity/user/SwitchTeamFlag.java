/*
 * A no-argument function that yields whether the choose-team screen's intent carries
 * "is_switch_team_tag" as true; without that extra it yields false.
 */
package com.obtatro.efaceboard.activity.user;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class SwitchTeamFlag extends Lambda implements Function0 {
    final ChooseTeamActivity activity;

    SwitchTeamFlag(ChooseTeamActivity chooseTeamActivity) {
        super(0);
        this.activity = chooseTeamActivity;
    }

    @Override
    public final Object invoke() {
        return this.activity.getIntent().getBooleanExtra("is_switch_team_tag", false);
    }
}
