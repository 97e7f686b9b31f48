/*
 * Configuration function for the progress dialog builder: it marks the dialog not cancelable and
 * returns Unit. It holds no state, so one shared instance serves every call.
 */
package com.obtatro.efaceboard.activity.common;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DialogNotCancelable extends Lambda implements Function1 {
    public static final DialogNotCancelable INSTANCE = new DialogNotCancelable();

    DialogNotCancelable() {
        super(1);
    }

    @Override
    public final Object invoke(Object receiver) {
        ProgressDialog dialog = (ProgressDialog) receiver;
        dialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
