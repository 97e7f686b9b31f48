/*
 * Cancel handler for the switch-meeting dialog: a single shared, stateless instance that does
 * nothing, so the current meeting stays open.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Room state dialog
 */
final class RoomStateCancelClick extends Lambda implements Function1 {
    public static final RoomStateCancelClick INSTANCE = new RoomStateCancelClick();

    RoomStateCancelClick() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        return Unit.INSTANCE;
    }
}
