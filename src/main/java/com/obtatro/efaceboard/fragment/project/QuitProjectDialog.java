/*
 * Fills in the quit prompt created by ProjectInfoFragment.deleteOrQuit and then shows it. OK
 * starts a fresh QuitConfirmAction, and cancel uses the shared QuitCancelHandler. The fragment and
 * project it keeps are read later by the confirm action and by QuitCallback.
 */
package com.obtatro.efaceboard.fragment.project;

import com.obtatro.efaceboard.model.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class QuitProjectDialog extends Lambda implements Function1 {
    final ProjectInfoFragment fragment;
    final Project project;

    QuitProjectDialog(ProjectInfoFragment fragment, Project project) {
        super(1);
        this.fragment = fragment;
        this.project = project;
    }

    @Override
    public final Object invoke(Object builder) {
        AlertBuilder alertBuilder = (AlertBuilder) builder;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        // A new action is made per prompt, because each one stores the progress dialog of its own
        // request.
        AlertBuilderKt.okButton(alertBuilder, (Function1) new QuitConfirmAction(this));
        AlertBuilderKt.cancelButton(alertBuilder, (Function1) QuitCancelHandler.INSTANCE);
        alertBuilder.show();
        return Unit.INSTANCE;
    }
}
