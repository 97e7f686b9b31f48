/*
 * Marks the progress dialog shown while a notice change is sent as not cancellable, so it stays up
 * until NoticeUpdateCallback cancels it.
 */
package com.obtatro.efaceboard.fragment.project;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class NoticeDialogInit extends Lambda implements Function1 {
    public static final NoticeDialogInit INSTANCE = new NoticeDialogInit();

    NoticeDialogInit() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        ProgressDialog progressDialog = (ProgressDialog) value;
        Intrinsics.checkParameterIsNotNull(progressDialog, "$receiver");
        progressDialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
