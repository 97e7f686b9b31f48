/*
 * Fills in and shows the unbind-email confirmation alert: it sets the title from a string
 * resource, wires OK to an UnbindEmailConfirmAction that keeps this object for its fragment, and
 * wires Cancel to a shared no-op handler.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

public final class UnbindEmailDialogConfig extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public UnbindEmailDialogConfig(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object builder) {
        AlertBuilder alertBuilder = (AlertBuilder) builder;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        alertBuilder.setTitleResource(R.string.prompt_unbind_email);
        // A new handler per dialog because it needs this config's fragment, while the cancel
        // handler is a stateless singleton.
        AlertBuilderKt.okButton(alertBuilder, new UnbindEmailConfirmAction(this));
        AlertBuilderKt.cancelButton(alertBuilder, UnbindEmailCancelAction.INSTANCE);
        alertBuilder.show();
        return Unit.INSTANCE;
    }
}
