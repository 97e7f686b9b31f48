/*
 * Fills the executor adapter from the executors request sent by loadTopicInfo; only a successful,
 * non-empty result replaces the list.
 */
package com.obtatro.efaceboard.activity.task;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class TaskListCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final TaskInfoActivity activity;

    public TaskListCallback(Object[] args, TaskInfoActivity activity) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResult response = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            Object result = response.data;
            Intrinsics.checkExpressionValueIsNotNull(result, "it.result");
            // An empty result leaves the current list unchanged.
            if (!((Collection) result).isEmpty()) {
                TaskInfoActivity.adapterOf(activity).contactList.clear();
                // The request named one topic, so only the first entry, itself a list of contacts,
                // is used; clear followed by addAll replaces the list in response order.
                TaskInfoActivity.adapterOf(activity).contactList.addAll((List) ((List) response.data).get(0));
            }
        }
    }
}
