/*
 * Handles the result of the name change sent from onActivityResult. It closes the progress dialog;
 * on success it stores the text as the topic's title and reports the topic to TopicRepository, and
 * on failure it shows a toast.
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

public final class TaskNameChangeSaveCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final ProgressDialog dialog;
    /**
     * The text returned by ChangeTextActivity, which is also the request's second argument.
     */
    final String newName;
    final TaskInfoActivity activity;

    public TaskNameChangeSaveCallback(Object[] args, ProgressDialog dialog, String newName, TaskInfoActivity activity) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.dialog = dialog;
        this.newName = newName;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        // Cancelled before the success test, so the dialog closes on both outcomes.
        dialog.cancel();
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            // Sets title, whereas TaskNameChangeCallback sets label.
            TaskInfoActivity.getTopic(activity).title = newName;
            TopicRepository.notifyTopicChanged(TaskInfoActivity.getTopic(activity).id);
            return;
        }
        // On failure the topic keeps its old title.
        Toast toast = Toast.makeText(activity, R.string.failed_change_task_name, Toast.LENGTH_SHORT);
        toast.show();
    }
}
