package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

/**
 * Builds the dissolve-team prompt. Confirming sends the dissolve request, and cancelling does
 * nothing.
 */
final class DissolveTeamDialogBuilder extends Lambda implements Function1<a_2, Unit> {
    final MyFragment fragment;

    DissolveTeamDialogBuilder(MyFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(a_2 alertBuilder) {
        a_2 alertBuilder2 = alertBuilder;
        alertBuilder2.b(new DissolveTeamConfirm(this));
        alertBuilder2.c(DissolveTeamCancelListener.INSTANCE);
        alertBuilder2.c();
        return Unit.INSTANCE;
    }
}
