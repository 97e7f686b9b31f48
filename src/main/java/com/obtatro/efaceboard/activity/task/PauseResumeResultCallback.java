/*
 * Applies a successful pause or continue by switching the topic's status and reporting the topic
 * to TopicRepository; a failure changes nothing and shows nothing.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.repository.TopicRepository;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class PauseResumeResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final PauseResumeConfirmListener listener;
    final int flag;

    public PauseResumeResultCallback(Object[] args, PauseResumeConfirmListener listener, int flag) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.listener = listener;
        this.flag = flag;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            // Flag 1 gives status 2 and flag 0 gives status 1, so a topic at status 1 moves to 2
            // and one at status 2 moves back to 1.
            listener.dialogInit.topic.status = flag == 1 ? 2 : 1;
            TopicRepository.notifyTopicChanged(listener.dialogInit.topic.id);
        }
    }
}
