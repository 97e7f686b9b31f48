package com.obtatro.efaceboard.activity.topic;

import a.Unit;
import a.f.a.Function1;
import a.f.b.Intrinsics;
import a.f.b.Lambda;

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
        Intrinsics.b(builder, "$receiver");
        builder.b((Function1) (new DismissDialogListener(this)));
        builder.c();
        return Unit.a;
    }

    ResultDialogBuilder(JoinResultAction action) {
        super(1);
        this.action = action;
    }

}
