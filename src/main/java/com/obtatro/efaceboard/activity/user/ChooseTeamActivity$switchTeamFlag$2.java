package com.obtatro.efaceboard.activity.user;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Lazy value behind isSwitchTeam. A missing is_switch_team_tag extra means the first-login flow.
 */
final class ChooseTeamActivity$switchTeamFlag$2 extends Lambda implements Function0 {
    final ChooseTeamActivity this$0;

    ChooseTeamActivity$switchTeamFlag$2(ChooseTeamActivity chooseTeamActivity) {
        super(0);
        this.this$0 = chooseTeamActivity;
    }

    @Override
    public final Object invoke() {
        return this.this$0.getIntent().getBooleanExtra("is_switch_team_tag", false);
    }
}
