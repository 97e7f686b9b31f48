/*
 * Sets up the delete-topic confirmation alert. It adds an OK action that sends the delete and a
 * cancel action that does nothing, then shows the alert.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Holds the activity and topic so DeleteConfirmListener and DeleteResultCallback can reach them
 * later.
 */
final class DeleteTopicDialogInit extends Lambda implements Function1 {
    final TaskInfoActivity activity;
    final Topic topic;

    DeleteTopicDialogInit(TaskInfoActivity activity, Topic topic) {
        super(1);
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public final Object invoke(Object value) {
        AlertBuilder builder = (AlertBuilder) value;
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        // A new confirm listener is made for each alert because it carries this instance's topic;
        // the cancel listener is a shared singleton.
        AlertBuilderKt.okButton(builder, (Function1) new DeleteConfirmListener(this));
        AlertBuilderKt.cancelButton(builder, (Function1) DeleteCancelListener.INSTANCE);
        builder.show();
        return Unit.INSTANCE;
    }
}
