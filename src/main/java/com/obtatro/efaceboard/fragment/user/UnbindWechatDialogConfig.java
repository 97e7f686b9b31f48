/*
 * Fills in and shows the unbind-wechat confirmation alert: it sets the title from a string
 * resource, wires OK to an UnbindWechatConfirmAction that keeps this object for its fragment, and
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

public final class UnbindWechatDialogConfig extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public UnbindWechatDialogConfig(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object builder) {
        AlertBuilder alertBuilder = (AlertBuilder) builder;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        alertBuilder.setTitleResource(R.string.prompt_unbind_wechat);
        // A new handler per dialog because it needs this config's fragment, while the cancel
        // handler is a stateless singleton instance.
        AlertBuilderKt.okButton(alertBuilder, new UnbindWechatConfirmAction(this));
        AlertBuilderKt.cancelButton(alertBuilder, UnbindWechatCancelAction.INSTANCE);
        alertBuilder.show();
        return Unit.INSTANCE;
    }
}
