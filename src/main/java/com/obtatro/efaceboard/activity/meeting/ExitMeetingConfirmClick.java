/*
 * OK handler for the exit dialog. It holds that dialog so it can reach the owning meeting activity
 * and finish it, which leaves the meeting.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Exit dialog
 */
final class ExitMeetingConfirmClick extends Lambda implements Function1 {
    final ExitMeetingDialog exitDialog;


    ExitMeetingConfirmClick(ExitMeetingDialog dialog) {
        super(1);
        exitDialog = dialog;
    }


    @Override
    public final Object invoke(Object it) {
        exitDialog.activity.finish();
        return Unit.INSTANCE;

    }
}
