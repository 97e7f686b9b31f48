/*
 * Applies a successful attention-flag change by storing the sent flag in the topic and reporting
 * the topic to TopicRepository; a failure changes nothing and shows nothing.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class TopicStatusCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final Topic topic;
    /**
     * 1 for checked and 0 for unchecked, the same number that was sent as a string.
     */
    final int flag;

    public TopicStatusCallback(Object[] args, Topic topic, int flag) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.topic = topic;
        this.flag = flag;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            // Changed only after the request reports success.
            topic.attentionFlag = flag;
            TopicRepository.notifyTopicChanged(topic.id);
        }
    }
}
