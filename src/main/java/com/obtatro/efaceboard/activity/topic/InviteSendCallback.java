/*
 * Shows the outcome of an invite-send request as a short snackbar anchored on the invite button
 * held by InviteButtonClickListener: a success message when the reply reports success, a failure
 * message otherwise.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.jvm.internal.Intrinsics;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteSendCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled;
    final int retries;
    final Object[] args;

    final InviteButtonClickListener listener;

    @Override
    public final void onResult(ApiModel it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // The reply is cast to ApiResult, and only its success flag is read; any data it carries
        // is ignored.
        ApiResponse response = (ApiResult) it;
        View rootView;
        int messageRes;
        if (response.success) {
            rootView = (View) this.listener.button;
            messageRes = R.string.success_invite_send;
        } else {
            rootView = (View) this.listener.button;
            messageRes = R.string.failed_invite_send;
        }

        // Both branches anchor on the same button, so only the message resource differs; Snackbar
        // searches up from that view for a parent to show in.
        Snackbar.make(rootView, messageRes, Snackbar.LENGTH_SHORT).show();
    }

    public InviteSendCallback(Object[] args, InviteButtonClickListener listener) {
        this.enabled = true;
        this.retries = 0;
        this.args = args;
        this.listener = listener;
    }


}
