/*
 * Cancel-button action for the pause/continue alert; PauseResumeDialogInit attaches this stateless
 * singleton.
 */
package com.obtatro.efaceboard.activity.task;

import android.content.DialogInterface;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class PauseResumeCancelListener extends Lambda implements Function1 {
    public static final PauseResumeCancelListener INSTANCE = new PauseResumeCancelListener();

    PauseResumeCancelListener() {
        super(1);
    }

    /**
     * Only checks the dialog argument for null and returns Unit, so nothing is sent and the status
     * stays as it was.
     */
    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        return Unit.INSTANCE;
    }
}
