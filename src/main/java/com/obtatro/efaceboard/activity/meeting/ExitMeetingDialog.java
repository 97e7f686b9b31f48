/*
 * Builds the confirmation dialog shown when back is pressed. BaseMeetingActivity passes this
 * builder to the alert helper, which hands it an AlertBuilder to set up. OK finishes the activity
 * through ExitMeetingConfirmClick, and cancel does nothing.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Exit dialog
 */
final class ExitMeetingDialog extends Lambda implements Function1 {
    final BaseMeetingActivity activity;

    ExitMeetingDialog(BaseMeetingActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        AlertBuilder builder = (AlertBuilder) value;
        AlertBuilderKt.okButton(builder, new ExitMeetingConfirmClick(this));
        AlertBuilderKt.cancelButton(builder, ExitMeetingCancelClick.INSTANCE);
        builder.show();
        return Unit.INSTANCE;
    }
}
