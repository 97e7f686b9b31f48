package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;

/**
 * Sets up the exit alert. The prompt is passed as a resolved string rather than a resource id.
 */
public final class ExitDialogConfig extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public ExitDialogConfig(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        org.c.a.a_2 alertBuilder = (org.c.a.a_2) obj;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        // getString throws if the fragment is not attached to a context.
        String string = this.fragment.getString(R.string.prompt_exit);
        Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.prompt_exit)");
        alertBuilder.a((CharSequence) string);
        alertBuilder.b(new ExitDialogConfig$1(this));
        alertBuilder.c(ExitDialogConfig$2.INSTANCE);
        alertBuilder.c();
        return Unit.INSTANCE;
    }
}
