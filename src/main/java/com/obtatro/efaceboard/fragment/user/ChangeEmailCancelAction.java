/*
 * Cancel handler for the change-email prompt: it only checks that the DialogInterface it receives
 * is non-null and returns Unit, so tapping Cancel just lets the dialog close.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class ChangeEmailCancelAction extends Lambda implements Function1 {
    public static final ChangeEmailCancelAction INSTANCE = new ChangeEmailCancelAction();

    ChangeEmailCancelAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        return Unit.INSTANCE;
    }
}
