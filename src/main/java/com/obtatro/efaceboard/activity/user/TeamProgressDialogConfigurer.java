/*
 * Setup block for the startLoading progress dialog: setCancelable(false) keeps back presses from
 * closing it while the loads run, so only the completion action dismisses it.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class TeamProgressDialogConfigurer extends Lambda implements Function1 {
    public static final TeamProgressDialogConfigurer INSTANCE = new TeamProgressDialogConfigurer();

    TeamProgressDialogConfigurer() {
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
