/*
 * OK-button action of the delete-topic alert. It shows a non-cancelable progress dialog and sends
 * a delete request for the topic held by its DeleteTopicDialogInit. It then hands the result to
 * DeleteResultCallback, which closes the dialog and updates the repository.
 */
package com.obtatro.efaceboard.activity.task;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.request.topic.DeleteTopicRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;

final class DeleteConfirmListener extends Lambda implements Function1 {
    /**
     * Supplies the activity used as the dialog context and the topic whose id is sent;
     * DeleteResultCallback reads it again through this listener.
     */
    final DeleteTopicDialogInit dialogInit;

    DeleteConfirmListener(DeleteTopicDialogInit dialogInit) {
        super(1);
        this.dialogInit = dialogInit;
    }

    @Override
    public final Object invoke(Object value) {
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        // The dialog is created before the request, so it is already on screen when the call
        // starts; DeleteProgressDialogInit makes it non-cancelable.
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(dialogInit.activity, Integer.valueOf(R.string.prompt_sending_request), null,
                (Function1) DeleteProgressDialogInit.INSTANCE);
        RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new DeleteTopicRequest();
        // The topic id is the request's only argument.
        String[] args = {dialogInit.topic.id};
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new DeleteResultCallback(args, this, dialog));
        // The builder is set to make no retries before it runs.
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(args, 1));
        return Unit.INSTANCE;
    }
}
