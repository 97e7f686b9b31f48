/*
 * Receives the BindRequest result. On success it hands control to the activity's goBack. Otherwise
 * it shows a toast with the message mapped from the error code, or a generic text, and makes the
 * submit button clickable again.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.error.ErrorMessage;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class LoginResponseCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    @Override
    public final void onResult(
            ApiModel it) {
        ApiResult data = (ApiResult) it;
        boolean result = data.success;
        if (result) {
            this.listener.activity.goBack();
            return;
        }
        // When no message maps to the code, the toast falls back to the generic
        // failed_login_required text.
        String message = ErrorMessage.getMessage(data.code);
        Toast toast = message == null ? Toast.makeText(this.listener.activity, R.string.failed_login_required, Toast.LENGTH_SHORT) : Toast.makeText(this.listener.activity, (CharSequence)message, Toast.LENGTH_SHORT);
        toast.show();

        // Reached only on failure; on success the screen is leaving, so the button stays
        // unclickable.
        this.view.setClickable(true);
    }
    public LoginResponseCallback(Object[] args, BindMobileLoginClickListener listener, View view) {
        index = 0;
        flag = true;
        this.args = args;
        this.listener = listener;
        this.view = view;
    }

    final boolean flag;
    final int index;
    final Object[] args;
    final BindMobileLoginClickListener listener;
    final View view;
}
