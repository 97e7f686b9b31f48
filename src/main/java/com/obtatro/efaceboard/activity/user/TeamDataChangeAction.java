/*
 * Completion callback for DepartmentRepository.load: the Boolean argument is unboxed but not used,
 * so the list refreshes whatever its value, and the refresh is posted to the UI thread.
 */
package com.obtatro.efaceboard.activity.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TeamDataChangeAction extends Lambda implements Function1 {
    final ChooseTeamActivity activity;

    TeamDataChangeAction(ChooseTeamActivity chooseTeamActivity) {
        super(1);
        this.activity = chooseTeamActivity;
    }

    @Override
    public final Object invoke(Object value) {
        ((Boolean) value).booleanValue();
        this.activity.runOnUiThread(new TeamDataRefreshRunnable(this));
        return Unit.INSTANCE;
    }
}
