package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Exit dialog
 */
final class BaseMeetingActivity$ExitDialog extends Lambda implements Function1 {
    final BaseMeetingActivity activity;

    BaseMeetingActivity$ExitDialog(BaseMeetingActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        // Configures the exit dialog: a confirm action that finishes, and a cancel that does
        // nothing.
        AlertBuilder $receiver = (AlertBuilder) obj;
        $receiver.getCtx();
        AlertBuilderKt.okButton($receiver, new BaseMeetingActivity$ExitDialog$ConfirmClick(this));
        AlertBuilderKt.cancelButton($receiver, BaseMeetingActivity$ExitDialog$CancelClick.INSTANCE);
        $receiver.show();
        return Unit.INSTANCE;
    }
}
