package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

/**
 * Negative action of the change-email prompt. It does nothing, so the dialog simply closes.
 */
final class ChangeEmailDialogConfig$2 extends Lambda implements Function1 {
    public static final ChangeEmailDialogConfig$2 INSTANCE = new ChangeEmailDialogConfig$2();

    ChangeEmailDialogConfig$2() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) obj, "it");
        return Unit.INSTANCE;
    }
}
