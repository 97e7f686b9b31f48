package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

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
        a_2 $receiver = (a_2) obj;
        $receiver.a();
        $receiver.b(new BaseMeetingActivity$ExitDialog$ConfirmClick(this));
        $receiver.c(BaseMeetingActivity$ExitDialog$CancelClick.INSTANCE);
        $receiver.c();
        return Unit.INSTANCE;
    }
}
