package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Exit dialog
 */
final class BaseMeetingActivity$ExitDialog$CancelClick extends Lambda implements Function1 {
    /**
     * Stateless, so one shared instance serves every dialog.
     */
    public static final BaseMeetingActivity$ExitDialog$CancelClick INSTANCE = new BaseMeetingActivity$ExitDialog$CancelClick();

    BaseMeetingActivity$ExitDialog$CancelClick() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        return Unit.INSTANCE;
    }
}
