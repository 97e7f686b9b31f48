package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.c.a.a_2;

/**
 * Sets up the pause/continue confirmation; cancel does nothing.
 */
final class PauseResumeDialogInit extends Lambda implements Function1 {
    final Topic topic;

    PauseResumeDialogInit(Topic topic) {
        super(1);
        this.topic = topic;
    }

    @Override
    public final Object invoke(Object value) {
        a_2 builder = (a_2) value;
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        builder.b((Function1) new PauseResumeConfirmListener(this));
        builder.c((Function1) PauseResumeCancelListener.INSTANCE);
        builder.c();
        return Unit.INSTANCE;
    }
}
