/*
 * Cancel-button action for the quit prompt: it only null-checks the dialog it receives and returns
 * Unit, so cancelling sends no request.
 */
package com.obtatro.efaceboard.fragment.project;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class QuitCancelHandler extends Lambda implements Function1 {
    /**
     * One shared instance serves every prompt.
     */
    public static final QuitCancelHandler INSTANCE = new QuitCancelHandler();

    QuitCancelHandler() {
        super(1);
    }

    @Override
    public final Object invoke(Object dialog) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) dialog, "it");
        return Unit.INSTANCE;
    }
}
