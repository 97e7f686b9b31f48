package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

/**
 * Builds the quit-team prompt. Confirming sends the quit request, and cancelling does nothing.
 */
final class QuitTeamDialogBuilder extends Lambda implements Function1<a_2, Unit> {
    final MyFragment fragment;

    QuitTeamDialogBuilder(MyFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(a_2 alertBuilder) {
        a_2 alertBuilder2 = alertBuilder;
        alertBuilder2.b(new QuitTeamConfirm(this));
        alertBuilder2.c(QuitTeamCancelListener.INSTANCE);
        alertBuilder2.c();
        return Unit.INSTANCE;
    }
}
