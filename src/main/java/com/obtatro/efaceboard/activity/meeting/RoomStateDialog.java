/*
 * Builds the dialog shown when a new intent names a different topic. It keeps the activity and
 * that intent for the OK handler.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.Intent;

import com.obtatro.efaceboard.R;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Room state dialog
 */
final class RoomStateDialog extends Lambda implements Function1 {
    final BaseMeetingActivity activity;
    final Intent intent;

    RoomStateDialog(BaseMeetingActivity activity, Intent intent) {
        super(1);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public final Object invoke(Object value) {
        String stringExtra;
        AlertBuilder builder = (AlertBuilder) value;
        stringExtra = intent.getStringExtra("alert_message_tag");
        // Without an "alert_message_tag" extra, the title falls back to the generic new-meeting
        // prompt. OK switches the activity to the new intent; cancel keeps the current meeting and
        // ignores the intent.
        if (stringExtra == null) {
            stringExtra = activity.getString(R.string.prompt_enter_new_meeting);
        }
        builder.setTitle((CharSequence) stringExtra);
        AlertBuilderKt.okButton(builder, new RoomStateConfirmClick(this));
        AlertBuilderKt.cancelButton(builder, RoomStateCancelClick.INSTANCE);
        builder.show();
        return Unit.INSTANCE;
    }
}
