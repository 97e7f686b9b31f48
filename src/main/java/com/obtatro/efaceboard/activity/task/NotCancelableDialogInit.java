/*
 * Setup block for the label-change progress dialog; it turns off cancelling.
 */
package com.obtatro.efaceboard.activity.task;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NotCancelableDialogInit extends Lambda implements Function1 {
    public static final NotCancelableDialogInit INSTANCE = new NotCancelableDialogInit();

    NotCancelableDialogInit() {
        super(1);
    }

    /**
     * Back cannot close the dialog; TaskNameChangeCallback cancels it when the result arrives.
     */
    @Override
    public final Object invoke(Object value) {
        ProgressDialog dialog = (ProgressDialog) value;
        Intrinsics.checkParameterIsNotNull(dialog, "$receiver");
        dialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
