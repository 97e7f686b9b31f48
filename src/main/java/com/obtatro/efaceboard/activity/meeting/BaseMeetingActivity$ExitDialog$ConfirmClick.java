package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Exit dialog
 */
final class BaseMeetingActivity$ExitDialog$ConfirmClick extends Lambda implements Function1 {
    final BaseMeetingActivity$ExitDialog exitDialog;


    /**
     * Holds the dialog only to reach its activity.
     */
    BaseMeetingActivity$ExitDialog$ConfirmClick(BaseMeetingActivity$ExitDialog baseMeetingActivity$ExitDialog) {
        super(1);
        exitDialog = baseMeetingActivity$ExitDialog;
    }


    @Override
    public final Object invoke(Object it) {
        // Finishing triggers onDestroy, which removes the network listener.
        exitDialog.activity.finish();
        return Unit.INSTANCE;

    }
}
