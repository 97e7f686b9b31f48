package com.obtatro.efaceboard.activity.department;

import a.Unit;
import a.f.a.Function1;
import a.f.b.Lambda;

import android.app.ProgressDialog;

/**
 * Makes the creation progress dialog non-cancelable, so it cannot be dismissed while the request
 * is still running.
 */
final class DisableDialogCancel extends Lambda implements Function1<ProgressDialog, Unit> {
    public static final DisableDialogCancel INSTANCE = new DisableDialogCancel();

    DisableDialogCancel() {
        super(1);
    }

    @Override
    public final Unit invoke(ProgressDialog dialog) {
        dialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
