/*
 * OK-button handler for the team switch dialog: reaches the activity through the dialog builder's
 * click handler and the team id through its chosen Department, then starts the switch with
 * enterTeam.
 */
package com.obtatro.efaceboard.activity.user;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SwitchConfirmAction extends Lambda implements Function1 {

    final TeamSwitchDialogAction dialogAction;

    SwitchConfirmAction(TeamSwitchDialogAction dialogAction) {
        super(1);
        this.dialogAction = dialogAction;
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        ChooseTeamActivity.enterTeam(this.dialogAction.handler.activity, this.dialogAction.team.id);
        return Unit.INSTANCE;
    }
}
