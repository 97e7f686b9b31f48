package com.obtatro.efaceboard.fragment.project;

import com.obtatro.efaceboard.model.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Builds the delete confirmation. DeleteConfirmAction sends the request and DeleteCancelHandler
 * sends nothing.
 */
final class DeleteProjectDialog extends Lambda implements Function1 {
    final ProjectInfoFragment fragment;
    final Project project;

    DeleteProjectDialog(ProjectInfoFragment fragment, Project project) {
        super(1);
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final Object invoke(Object obj) {
        org.c.a.a_2 alertBuilder = (org.c.a.a_2) obj;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        alertBuilder.b((Function1) new DeleteConfirmAction(this));
        alertBuilder.c((Function1) DeleteCancelHandler.INSTANCE);
        alertBuilder.c();
        return Unit.INSTANCE;
    }
}
