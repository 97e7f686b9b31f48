/*
 * Singleton initializer passed to Anko's indeterminateProgressDialog. It makes the created
 * ProgressDialog non-cancelable, so the back key cannot dismiss it while a request runs.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class NonCancelableDialogInit extends Lambda implements Function1 {
    /**
     * Holds no state, so this one shared instance serves every dialog.
     */
    public static final NonCancelableDialogInit INSTANCE;

    NonCancelableDialogInit() {
        super(1);
    }

    static {
        INSTANCE = new NonCancelableDialogInit();
    }

    @Override
    public final Object invoke(Object o1) {
        ProgressDialog progressDialog = (ProgressDialog) o1;
        Intrinsics.checkParameterIsNotNull(progressDialog, "$receiver");
        progressDialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
