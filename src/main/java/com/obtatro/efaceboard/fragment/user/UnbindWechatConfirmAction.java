/*
 * OK handler for the unbind-wechat prompt: it builds an UnbindWechatRequest, attaches an
 * UnbindWechatCallback that toasts the result, and executes the request with no arguments.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.obtatro.efaceboard.request.user.UnbindWechatRequest;

import java.util.Arrays;

import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.network.work.RequestBuilder;

final class UnbindWechatConfirmAction extends Lambda implements Function1 {
    final UnbindWechatDialogConfig config;

    UnbindWechatConfirmAction(UnbindWechatDialogConfig unbindWechatDialogConfig) {
        super(1);
        this.config = unbindWechatDialogConfig;
    }

    @Override
    public final Object invoke(Object dialog) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) dialog, "it");
        // The callback receives this action so it can reach the fragment through config when the
        // response comes back.
        RequestBuilder execute2 = ((RequestBuilder) new UnbindWechatRequest()).setResultListener(true, (ResponseCallback) new UnbindWechatCallback(new Unit[0], this));
        execute2.retryCount = 0;
        // Arrays.copyOf of an empty array yields another empty Unit array, so execute gets no
        // arguments at all.
        execute2.execute(Arrays.copyOf(new Unit[0], 0));
        return Unit.INSTANCE;
    }
}
