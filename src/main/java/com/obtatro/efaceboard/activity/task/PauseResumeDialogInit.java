/*
 * Sets up the pause/continue alert with an OK action that sends the request and a do-nothing
 * cancel action, then shows it.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class PauseResumeDialogInit extends Lambda implements Function1 {
    final Topic topic;

    PauseResumeDialogInit(Topic topic) {
        super(1);
        this.topic = topic;
    }

    @Override
    public final Object invoke(Object value) {
        AlertBuilder builder = (AlertBuilder) value;
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        // A new confirm listener is made for each alert because it carries this topic; the cancel
        // listener is a shared singleton.
        AlertBuilderKt.okButton(builder, (Function1) new PauseResumeConfirmListener(this));
        AlertBuilderKt.cancelButton(builder, (Function1) PauseResumeCancelListener.INSTANCE);
        builder.show();
        return Unit.INSTANCE;
    }
}
