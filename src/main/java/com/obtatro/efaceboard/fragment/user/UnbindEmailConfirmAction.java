/*
 * OK handler for the unbind-email prompt: it builds an UnbindEmailRequest, attaches an
 * UnbindEmailCallback that toasts the result, and executes the request with no arguments.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.obtatro.efaceboard.request.user.UnbindEmailRequest;

import java.util.Arrays;

import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.network.work.RequestBuilder;

final class UnbindEmailConfirmAction extends Lambda implements Function1 {
    final UnbindEmailDialogConfig config;

    UnbindEmailConfirmAction(UnbindEmailDialogConfig unbindEmailDialogConfig) {
        super(1);
        this.config = unbindEmailDialogConfig;
    }

    @Override
    public final Object invoke(Object dialog) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) dialog, "it");
        // The callback receives this action so it can reach the fragment through config when the
        // response comes back.
        RequestBuilder execute2 = ((RequestBuilder) new UnbindEmailRequest()).setResultListener(true, (ResponseCallback) new UnbindEmailCallback(new Unit[0], this));
        execute2.retryCount = 0;
        // Arrays.copyOf of an empty array yields another empty Unit array, so execute gets no
        // arguments.
        execute2.execute(Arrays.copyOf(new Unit[0], 0));
        return Unit.INSTANCE;
    }
}
