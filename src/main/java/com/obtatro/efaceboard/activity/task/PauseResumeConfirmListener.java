/*
 * OK action of the pause/continue alert. It derives a flag from the topic's status and sends it
 * with the topic id; PauseResumeResultCallback updates the status on success. No progress dialog
 * is shown.
 */
package com.obtatro.efaceboard.activity.task;

import android.content.DialogInterface;

import com.obtatro.efaceboard.request.topic.PauseContinueRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class PauseResumeConfirmListener extends Lambda implements Function1 {
    final PauseResumeDialogInit dialogInit;

    PauseResumeConfirmListener(PauseResumeDialogInit dialogInit) {
        super(1);
        this.dialogInit = dialogInit;
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        int pause;
        // Status 1 sends "1" and any other status sends "0"; onTopicStatusClick opens this alert
        // only for statuses 1 and 2.
        if (dialogInit.topic.status == 1) {
            pause = 1;
        } else {
            pause = 0;
        }
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new PauseContinueRequest();
        Object[] args = {dialogInit.topic.id, String.valueOf(pause)};
        // The numeric flag is passed on so the callback can derive the new status.
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new PauseResumeResultCallback(args, this, pause));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(args, 2));
        return Unit.INSTANCE;
    }
}
