/*
 * Setup step for Anko's indeterminate progress dialog. It makes the dialog non-cancelable, so only
 * code such as AddMembersCallback can close it.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class NotCancelableDialogSetup extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every dialog.
     */
    public static final NotCancelableDialogSetup INSTANCE = new NotCancelableDialogSetup();

    NotCancelableDialogSetup() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        ProgressDialog dialog = (ProgressDialog) value;
        dialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
