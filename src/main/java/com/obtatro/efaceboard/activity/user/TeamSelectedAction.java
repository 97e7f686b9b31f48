/*
 * Department event listener that startLoading's screen registers in DepartmentRepository; for any
 * event it null-checks the department, ignores the event code, and reloads the whole team list.
 */
package com.obtatro.efaceboard.activity.user;

import com.obtatro.efaceboard.model.Department;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TeamSelectedAction extends Lambda implements Function2 {
    final ChooseTeamActivity activity;

    TeamSelectedAction(ChooseTeamActivity chooseTeamActivity) {
        super(2);
        this.activity = chooseTeamActivity;
    }

    @Override
    public final Object invoke(Object event, Object department) {
        ((Number) event).intValue();
        Intrinsics.checkParameterIsNotNull((Department) department, "<anonymous parameter 1>");
        ChooseTeamActivity.loadTeamList(this.activity);
        return Unit.INSTANCE;
    }
}
