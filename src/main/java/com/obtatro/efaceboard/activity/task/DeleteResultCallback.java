/*
 * Handles the delete request's result. It closes the progress dialog, then removes the topic from
 * TopicRepository on success or shows a short failure toast otherwise.
 */
package com.obtatro.efaceboard.activity.task;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.TopicRepository;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

/**
 * Built by DeleteConfirmListener; useCache, retries and args are stored as given and are not read
 * by onResult.
 */
public final class DeleteResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final DeleteConfirmListener listener;
    final ProgressDialog dialog;

    public DeleteResultCallback(Object[] args, DeleteConfirmListener listener, ProgressDialog dialog) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        // The dialog is cancelled before the success test, so it closes on both outcomes; the null
        // test lets the callback run without a dialog.
        if (dialog != null) {
            dialog.cancel();
        }
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            TopicRepository repository = TopicRepository.INSTANCE;
            // The id comes from the listener's DeleteTopicDialogInit, the same id the request
            // sent.
            TopicRepository.removeTopic(listener.dialogInit.topic.id);
            return;
        }
        // On failure the topic stays in the repository and only the toast is shown.
        Toast toast = Toast.makeText(listener.dialogInit.activity, R.string.failed_delete, Toast.LENGTH_SHORT);
        toast.show();
    }
}
