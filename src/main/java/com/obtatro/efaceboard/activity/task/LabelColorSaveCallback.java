/*
 * Handles the color-change result. It closes the progress dialog; on success it stores the color
 * string in the topic, redraws the label view and reports the topic to TopicRepository. On failure
 * it shows a toast and leaves the topic unchanged.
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

public final class LabelColorSaveCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean useCache;
    final int retries;
    final Object[] args;
    final LabelColorPickListener listener;
    final ProgressDialog dialog;
    /**
     * The "#rrggbb" string built by LabelColorPickListener.
     */
    final String color;

    public LabelColorSaveCallback(Object[] args, LabelColorPickListener listener, ProgressDialog dialog, String color) {
        useCache = true;
        retries = 0;
        this.args = args;
        this.listener = listener;
        this.dialog = dialog;
        this.color = color;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult) model;
        dialog.cancel();
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            // The topic is changed in place, and onTopicLabelClick later parses this string as the
            // picker's starting color.
            listener.topic.labelColor = color;
            // Only the label view is invalidated, so it redraws with the new color.
            TaskInfoActivity.getBinding(listener.activity).labelView.invalidate();
            TopicRepository.notifyTopicChanged(listener.topic.id);
            return;
        }
        Toast toast = Toast.makeText(listener.activity, R.string.failed_change_label_color, Toast.LENGTH_SHORT);
        toast.show();
    }
}
