/*
 * Runs when the OK button of the join-result alert is pressed. It reaches the join reply through
 * ResultDialogBuilder, JoinResultAction and JoinRequestCallback, opens the joined topic only when
 * the reply succeeded with status 1, and always finishes the invite-code activity.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.content.Context;
import android.content.DialogInterface;

import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.JoinResponse;

import org.base.android.library.network.model.result.ApiResult;

final class DismissDialogListener extends Lambda implements Function1 {

    final ResultDialogBuilder builder;

    @Override
    public final Object invoke(Object dialog) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) dialog, "it");
        ApiResult result = builder.action.result;
        // A successful reply with status 2, or with any status other than 1, only closes the
        // screen.
        if (result.success && ((JoinResponse) result.data).status == 1) {
            ActivityLauncher.launch((Context) builder.action.callback.activity, builder.action.callback.inviteInfo.id,
                    null, false, null, 20);
        }
        builder.action.callback.activity.finish();
        return Unit.INSTANCE;
    }

    DismissDialogListener(ResultDialogBuilder builder) {
        super(1);
        this.builder = builder;
    }


}
