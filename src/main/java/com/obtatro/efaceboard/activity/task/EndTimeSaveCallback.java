/*
 * Applies a successful end-time save. It stores the new time in the topic, rewrites the end-time
 * label and reports the topic to TopicRepository. A failed save changes nothing and shows no
 * message.
 */
package com.obtatro.efaceboard.activity.task;

import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.util.DateFormatter;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

/**
 * Built by saveEndTime with the value that was sent, so the stored time matches the request.
 */
public final class EndTimeSaveCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final TaskInfoActivity activity;
    final long endTime;

    public EndTimeSaveCallback(Object[] args, TaskInfoActivity activity, long endTime) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.activity = activity;
        this.endTime = endTime;
    }

    /**
     * No progress dialog belongs to this request, so there is nothing to close.
     */
    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            TaskInfoActivity.getTopic(activity).endTime = endTime;
            TextView view = (TextView) activity.findCachedViewById(R.id.end_time);
            Intrinsics.checkExpressionValueIsNotNull(view, "end_time");
            // The end time is cast to int before the zero test; a zero result shows the indefinite
            // text, and any other result shows the formatted date.
            view.setText((CharSequence) ((int) TaskInfoActivity.getTopic(activity).endTime == 0
                    ? activity.getString(R.string.name_task_time_Indefinite)
                    : DateFormatter.format(TaskInfoActivity.getTopic(activity).endTime)));
            // Reported after the label is updated.
            TopicRepository.notifyTopicChanged(TaskInfoActivity.getTopic(activity).id);
        }
    }
}
