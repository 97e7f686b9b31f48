/*
 * Handles the reply to inviteByMobile. It only reports the outcome, as a success or failure
 * snackbar on the add-member activity's root view.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteSendCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean cached = true;
    final int retryCount = 0;
    final Object[] params;
    final MeetingAddMemberActivity activity;

    public InviteSendCallback(Object[] params, MeetingAddMemberActivity activity) {
        this.params = params;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiModel model) {
        // The cast assumes an ApiResult. The reply's data is not read, only its success flag.
        ApiResponse result = (ApiResult) model;
        View view;
        int message;
        // Both branches use the same view and differ only in the message resource.
        if (result.success) {
            view = MeetingAddMemberActivity.getRootView(this.activity);
            message = R.string.success_invite_send;
        } else {
            view = MeetingAddMemberActivity.getRootView(this.activity);
            message = R.string.failed_invite_send;
        }
        Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
    }
}
