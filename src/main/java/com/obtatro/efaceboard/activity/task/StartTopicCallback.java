/*
 * Applies a successful start. It sets status 1 and a local start time, reports the topic to
 * TopicRepository and reloads the executors; a failure changes nothing.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;

public final class StartTopicCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final TaskInfoActivity activity;
    final Topic topic;

    public StartTopicCallback(Object[] args, TaskInfoActivity activity, Topic topic) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.activity = activity;
        this.topic = topic;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            topic.status = 1;
            // The start time comes from the device clock when the result arrives, not from the
            // response.
            topic.startTime = System.currentTimeMillis();
            TopicRepository.notifyTopicChanged(topic.id);
            TaskInfoActivity.loadTopicInfo(activity);
            // When the adapter's executor list is empty at this point, an alert with the
            // no-executor prompt is shown.
            if (TaskInfoActivity.adapterOf(activity).contactList.getList().size() == 0) {
                DialogsKt.alert(activity, R.string.prompt_start_topic_no_executor).show();
            }
        }
    }
}
