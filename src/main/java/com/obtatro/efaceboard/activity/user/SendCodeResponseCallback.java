/*
 * Receives the SendCodeRequest result. On success it starts the resend countdown; on failure it
 * shows a toast and re-enables the send button.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class SendCodeResponseCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    @Override
    public final void onResult(
            ApiModel it) {
        ApiResponse data = (ApiResult) it;
        if (data.success) {
            // The button is left disabled here; from now on the countdown controls it until
            // ResendEndListener runs.
            BindMobileActivity.startResendCountdown(this.listener.activity);
        } else {
            Toast toast = Toast.makeText(this.listener.activity, R.string.failed_send_verification_code, Toast.LENGTH_SHORT);
            toast.show();
            // Re-enabled only on failure, so the user can try sending again.
            this.view.setEnabled(true);
        }

    }
    public SendCodeResponseCallback(Object[] args, BindMobileSendCodeClickListener listener, View view) {
        index = 0;
        flag = true;
        this.args = args;
        this.listener = listener;
        this.view = view;
    }

    final boolean flag;
    final int index;
    final Object[] args;
    final BindMobileSendCodeClickListener listener;
    final View view;
}
