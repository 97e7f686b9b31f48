package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

/**
 * Configures the result dialog so that dismissing it runs DismissDialogListener, which opens the
 * topic or simply finishes the activity.
 */
final class ResultDialogBuilder extends Lambda implements Function1 {

    final JoinResultAction action;

    @Override
    public final Object invoke(Object receiver) {
        a_2 builder = (a_2) receiver;
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        builder.b((Function1) (new DismissDialogListener(this)));
        builder.c();
        return Unit.INSTANCE;
    }

    ResultDialogBuilder(JoinResultAction action) {
        super(1);
        this.action = action;
    }

}
