/*
 * Fills the Anko alert opened from MyFragment's exit-team menu item: an OK button wired to a new
 * QuitTeamConfirm and a no-op cancel button, then shows the dialog.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class QuitTeamDialogBuilder extends Lambda<Unit> implements Function1<AlertBuilder, Unit> {
    final MyFragment fragment;

    QuitTeamDialogBuilder(MyFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Unit invoke(AlertBuilder alertBuilder) {
        AlertBuilder alertBuilder2 = alertBuilder;
        // The confirm step keeps this builder so the result callback can reach the fragment
        // through builder.fragment.
        AlertBuilderKt.okButton(alertBuilder2, new QuitTeamConfirm(this));
        AlertBuilderKt.cancelButton(alertBuilder2, QuitTeamCancelListener.INSTANCE);
        alertBuilder2.show();
        return Unit.INSTANCE;
    }
}
