/*
 * Handles the result of the request sent from the create-success alert's OK button. Success sends
 * a login_state_change broadcast through BroadcastHelper, and failure shows a retry-message alert
 * on the creating activity.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.util.BroadcastHelper;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class LoginStateCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    final boolean flag;

    final int tag;

    final Object[] args;

    final ConfirmClickHandler handler;


    @Override
    public final void onResult(ApiModel it) {
        ApiResult result = (ApiResult) it;

        if (result.success) {
            BroadcastHelper.send("login_state_change");
        } else {
            // The activity is reached through the handler and then its builder, since this
            // callback holds no direct reference to it.
            DialogsKt.alert(this.handler.builder.activity, R.string.failed_operate_retry).show();
        }

    }

    public LoginStateCallback(Object[] args, ConfirmClickHandler handler) {
        this.flag = true;
        this.tag = 0;
        this.args = args;
        this.handler = handler;
    }
}
