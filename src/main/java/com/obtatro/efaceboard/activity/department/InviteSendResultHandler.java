/*
 * Shows a short Snackbar on the invite button telling whether the invitation request succeeded.
 * Only the success flag is read, and no state changes.
 */
package com.obtatro.efaceboard.activity.department;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.ResponseCallback;

/**
 * 招待送信の結果を表示する。
 */
public final class InviteSendResultHandler<DataModel extends ApiModel<Object, Object>>
        implements ResponseCallback {
    final boolean isAsync = true;
    final int retryCount = 0;

    /**
     * Request arguments, department id then query, as built by InviteButtonClickListener.
     */
    final Object[] params;

    final InviteButtonClickListener listener;

    public InviteSendResultHandler(Object[] params, InviteButtonClickListener listener) {
        super();
        this.params = params;
        this.listener = listener;
    }

    @Override
    public final void onResult(ApiModel it) {
        // Assumes a ApiResult result; any other type throws ClassCastException.
        ApiResponse result = (ApiResult) it;
        // Any other content of the response is ignored, so a failure shows the same fixed message
        // whatever the cause.
        if (result.success) {
            Snackbar.make(listener.getButton(), R.string.success_invite_send, Snackbar.LENGTH_SHORT).show();
        } else {
            Snackbar.make(listener.getButton(), R.string.failed_invite_send, Snackbar.LENGTH_SHORT).show();
        }
    }
}
