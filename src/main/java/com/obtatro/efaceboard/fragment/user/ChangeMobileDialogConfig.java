package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;

/**
 * Sets up the change-mobile alert, where confirming opens the mobile binding screen and cancelling
 * does nothing.
 */
public final class ChangeMobileDialogConfig extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public ChangeMobileDialogConfig(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        org.c.a.a_2 alertBuilder = (org.c.a.a_2) obj;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        alertBuilder.a(R.string.prompt_change_mobile);
        alertBuilder.b(new ChangeMobileDialogConfig$1(this));
        alertBuilder.c(ChangeMobileDialogConfig$2.INSTANCE);
        alertBuilder.c();
        return Unit.INSTANCE;
    }
}
