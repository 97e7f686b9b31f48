/*
 * Cancel-button handler for the team switch dialog; it only null-checks the dialog and takes no
 * action, so cancelling leaves the current team as it was.
 */
package com.obtatro.efaceboard.activity.user;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class SwitchCancelAction extends Lambda implements Function1 {
    public static final SwitchCancelAction INSTANCE = new SwitchCancelAction();

    SwitchCancelAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        return Unit.INSTANCE;
    }
}
