package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

/**
 * Cancel action of the unbind-email prompt. It does nothing, so the dialog just closes.
 */
final class UnbindEmailDialogConfig$2 extends Lambda implements Function1 {
    public static final UnbindEmailDialogConfig$2 INSTANCE = new UnbindEmailDialogConfig$2();

    UnbindEmailDialogConfig$2() {
        super(1);
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) obj, "it");
        return Unit.INSTANCE;
    }
}
