/*
 * Shared, stateless setup function for the progress dialog shown while a quit request runs; it
 * makes the dialog non-cancelable so it stays until the result callback closes it.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class QuitProgressConfig extends Lambda<Unit> implements Function1<ProgressDialog, Unit> {
    public static final QuitProgressConfig INSTANCE = new QuitProgressConfig();

    QuitProgressConfig() {
        super(1);
    }

    @Override
    public final Unit invoke(ProgressDialog progressDialog) {
        progressDialog.setCancelable(false);
        return Unit.INSTANCE;
    }
}
