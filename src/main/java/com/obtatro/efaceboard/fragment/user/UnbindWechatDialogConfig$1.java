package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.obtatro.efaceboard.request.user.UnbindWechatRequest;

import java.util.Arrays;

import org.b.a.a.d.e.l;

/**
 * Confirm action of the unbind-WeChat prompt. It sends UnbindWechatRequest with
 * UnbindWechatCallback attached.
 */
final class UnbindWechatDialogConfig$1 extends Lambda implements Function1 {
    final UnbindWechatDialogConfig config;

    UnbindWechatDialogConfig$1(UnbindWechatDialogConfig unbindWechatDialogConfig) {
        super(1);
        this.config = unbindWechatDialogConfig;
    }

    @Override
    public final Object invoke(Object obj) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) obj, "it");
        org.b.a.a.d.e.a_2 execute2 = ((org.b.a.a.d.e.a_2) new UnbindWechatRequest()).a(true, (l) new UnbindWechatCallback(new Unit[0], this));
        // The request takes no arguments, so it is executed with an empty array.
        execute2.b = 0;
        execute2.b(Arrays.copyOf(new Unit[0], 0));
        return Unit.INSTANCE;
    }
}
