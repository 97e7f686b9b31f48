/*
 * Configures a progress dialog so the user cannot cancel it; this is the setup block passed to
 * indeterminateProgressDialog when the team reload starts. invoke receives the dialog, turns off
 * cancelling and returns Unit.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class DisableDialogCancel extends Lambda implements Function1 {
    public static final DisableDialogCancel INSTANCE = new DisableDialogCancel();

    DisableDialogCancel() {
        super(1);
    }

    public final Object invoke(Object value) {
        ProgressDialog progressDialog = (ProgressDialog) value;
        Intrinsics.checkParameterIsNotNull(progressDialog, "$receiver");
        progressDialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
