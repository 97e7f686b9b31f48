/*
 * Reports the outcome of an invite request with a short Snackbar anchored on the invite button. It
 * shows success_invite_send when the result's success flag is set and failed_invite_send
 * otherwise. The button is reached through the InviteClickListener that created this handler.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteResultHandler<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled;
    final int index;
    final Object[] params;
    final InviteClickListener listener;

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        // The model is cast to ApiResult, so a response of any other type fails here with
        // ClassCastException.
        ApiResponse response = (ApiResult)model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        View view;
        int messageRes;
        if(response.success) {
            view = (View)this.listener.button;
            messageRes = R.string.success_invite_send;
        } else {
            view = (View)this.listener.button;
            messageRes = R.string.failed_invite_send;
        }

        // Snackbar.make searches up from the given view for a parent layout, so the button must
        // still be attached to the window when the result arrives.
        Snackbar.make(view, messageRes, Snackbar.LENGTH_SHORT).show();
    }

    public InviteResultHandler(Object[] params, InviteClickListener listener) {
        this.enabled = true;
        this.index = 0;
        this.params = params;
        this.listener = listener;
    }
}
