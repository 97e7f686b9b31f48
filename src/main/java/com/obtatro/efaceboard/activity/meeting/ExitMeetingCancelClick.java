/*
 * Cancel handler for the exit dialog: a single shared, stateless instance that does nothing, so
 * the dialog just closes and the meeting stays open.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Exit dialog
 */
final class ExitMeetingCancelClick extends Lambda implements Function1 {
    public static final ExitMeetingCancelClick INSTANCE = new ExitMeetingCancelClick();

    ExitMeetingCancelClick() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        return Unit.INSTANCE;
    }
}
