/*
 * Reports an invite request's outcome as a short Snackbar anchored to the tapped invite button,
 * choosing the message from the response's success flag.
 */
package com.obtatro.efaceboard.activity.contact;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteClickResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    final boolean enabled;
    final int mode;
    final Object[] params;
    final InviteClickListener listener;

    public InviteClickResultCallback(Object[] params, InviteClickListener inviteClickListener) {
        this.enabled = true;
        this.mode = 0;
        this.params = params;
        this.listener = inviteClickListener;
    }

    @Override
    public final void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        // The model is cast to ApiResult; any other model type would throw ClassCastException
        // here.
        ApiResponse response = (ApiResult) apiModel;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        // A true success flag picks success_invite_send, and anything else picks
        // failed_invite_send. No other field of the response is read.
        int i = response.success ? R.string.success_invite_send : R.string.failed_invite_send;
        // Snackbar.make walks up from the button to find a parent to show in, so the button must
        // still be attached to a window when the result arrives.
        Snackbar.make(this.listener.button, i, Snackbar.LENGTH_SHORT).show();
    }
}
