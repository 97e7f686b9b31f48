/*
 * Kotlin function object that makes the team-switch progress dialog non-cancelable when
 * MainActivity builds it with indeterminateProgressDialog.
 */
package com.obtatro.efaceboard.activity.common;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

final class ProgressDialogConfigurer extends Lambda implements Function1 {
    /**
     * Stateless single instance, so every call site can share it.
     */
    public static final ProgressDialogConfigurer INSTANCE = new ProgressDialogConfigurer();

    ProgressDialogConfigurer() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((ProgressDialog) value, "$receiver");
        ((ProgressDialog) value).setCancelable(false);
        return Unit.INSTANCE;
    }
}
