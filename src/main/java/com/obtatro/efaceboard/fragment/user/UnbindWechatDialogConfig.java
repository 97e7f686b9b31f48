package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;

/**
 * Sets up the unbind-WeChat alert, where confirming sends the unbind request and cancelling just
 * closes the dialog.
 */
public final class UnbindWechatDialogConfig extends Lambda implements Function1 {
    final UserInfoFragment fragment;

    public UnbindWechatDialogConfig(UserInfoFragment userInfoFragment) {
        super(1);
        this.fragment = userInfoFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        org.c.a.a_2 alertBuilder = (org.c.a.a_2) obj;
        Intrinsics.checkParameterIsNotNull(alertBuilder, "$receiver");
        alertBuilder.a(R.string.prompt_unbind_wechat);
        alertBuilder.b(new UnbindWechatDialogConfig$1(this));
        alertBuilder.c(UnbindWechatDialogConfig$2.INSTANCE);
        alertBuilder.c();
        return Unit.INSTANCE;
    }
}
