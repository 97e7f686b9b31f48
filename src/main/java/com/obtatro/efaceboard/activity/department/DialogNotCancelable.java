/*
 * Singleton init block for the create-team progress dialog. It makes the dialog not cancelable, so
 * it stays up until CreateTeamCallback cancels it on the request's result.
 */
package com.obtatro.efaceboard.activity.department;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class DialogNotCancelable extends Lambda implements Function1 {

    public static final DialogNotCancelable instance = new DialogNotCancelable();

    DialogNotCancelable() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        ProgressDialog dialog = (ProgressDialog) value;
        dialog.setCancelable(false);
        return Unit.INSTANCE;
    }

}
