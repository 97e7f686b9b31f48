package com.obtatro.efaceboard.fragment.project;

import com.obtatro.efaceboard.model.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the quit confirmation. QuitConfirmAction sends the request and QuitCancelHandler sends
 * nothing.
 */
final class QuitProjectDialog extends Lambda implements Function1 {
    final ProjectInfoFragment fragment;
    final Project project;

    QuitProjectDialog(ProjectInfoFragment fragment, Project project) {
        super(1);
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final Object invoke(Object obj) {
        org.c.a.a_2 alertBuilder = (org.c.a.a_2) obj;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        alertBuilder.b((Function1) new QuitConfirmAction(this));
        alertBuilder.c((Function1) QuitCancelHandler.INSTANCE);
        alertBuilder.c();
        return Unit.INSTANCE;
    }
}
