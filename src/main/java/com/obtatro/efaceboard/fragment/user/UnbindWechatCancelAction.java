/*
 * Cancel handler for the unbind-wechat prompt: it only checks that the DialogInterface it receives
 * is non-null and returns Unit, so no request is sent and the dialog closes.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class UnbindWechatCancelAction extends Lambda implements Function1 {
    public static final UnbindWechatCancelAction INSTANCE = new UnbindWechatCancelAction();

    UnbindWechatCancelAction() {
        super(1);
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        return Unit.INSTANCE;
    }
}
