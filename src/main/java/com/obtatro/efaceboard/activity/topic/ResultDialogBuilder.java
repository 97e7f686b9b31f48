/*
 * Configures the Anko alert built by JoinResultAction: it adds an OK button whose handler is
 * DismissDialogListener and then shows the dialog, so pressing OK is what opens the topic or
 * closes the screen.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class ResultDialogBuilder extends Lambda implements Function1 {

    final JoinResultAction action;

    @Override
    public final Object invoke(Object receiver) {
        AlertBuilder builder = (AlertBuilder) receiver;
        Intrinsics.checkParameterIsNotNull(builder, "$receiver");
        AlertBuilderKt.okButton(builder, (Function1) (new DismissDialogListener(this)));
        builder.show();
        return Unit.INSTANCE;
    }

    ResultDialogBuilder(JoinResultAction action) {
        super(1);
        this.action = action;
    }

}
