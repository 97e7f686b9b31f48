/*
 * Builds and shows the exit confirmation alert, whose OK button signs out through
 * ExitConfirmAction and whose Cancel button does nothing beyond closing the dialog.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

public final class ExitDialogConfig extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public ExitDialogConfig(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object builder) {
        AlertBuilder alertBuilder = (AlertBuilder) builder;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        // The title is resolved through the fragment's getString instead of a resource id on the
        // builder, which throws if the fragment is not attached to a context.
        String string = this.fragment.getString(R.string.prompt_exit);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.prompt_exit)");
        alertBuilder.setTitle((CharSequence) string);
        AlertBuilderKt.okButton(alertBuilder, new ExitConfirmAction(this));
        AlertBuilderKt.cancelButton(alertBuilder, ExitCancelAction.INSTANCE);
        alertBuilder.show();
        return Unit.INSTANCE;
    }
}
