/*
 * Reports the outcome of an invitation sent to a mobile number from
 * TopicAddMemberActivity.inviteByMobile, as a short Snackbar on the activity's root view with a
 * success or failure message.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.jvm.internal.Intrinsics;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteSendResultHandler<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final TopicAddMemberActivity activity;
    final boolean flag;
    final int index;
    /**
     * Topic id and mobile number, in that order, as built by inviteByMobile.
     */
    final Object[] params;

    public InviteSendResultHandler(Object[] params1, TopicAddMemberActivity topicAddMemberActivity) {
        this.flag = true;
        this.index = 0;
        this.params = params1;
        this.activity = topicAddMemberActivity;
    }

    @Override
    public void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        ApiResponse apiResult = (ApiResult) apiModel;
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        // Only the success flag is read; the response data is ignored.
        if ((apiResult.success)) {
            Snackbar.make(TopicAddMemberActivity.viewOf(this.activity), R.string.success_invite_send, Snackbar.LENGTH_SHORT).show();
            return;
        }
        Snackbar.make(TopicAddMemberActivity.viewOf(this.activity), R.string.failed_invite_send, Snackbar.LENGTH_SHORT).show();
    }
}
