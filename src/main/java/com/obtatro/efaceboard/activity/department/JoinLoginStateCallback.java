/*
 * Handles the result of the join-team request. Success broadcasts login_state_change, which the
 * activity's ChangeReceiver turns into a full session reload. Failure shows an alert asking the
 * user to retry.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.util.BroadcastHelper;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class JoinLoginStateCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    @Override
    public final void onResult(ApiModel model) {
        ApiResult apiResult = (ApiResult) model;
        if (apiResult.success) {
            BroadcastHelper.send("login_state_change");
        }
        else {
            DialogsKt.alert(this.activity, R.string.failed_operate_retry).show();
        }
    }

    final boolean cacheEnabled;
    final int retryCount;
    /**
     * Holds the same one-element team id array that loadDepartmentInfo passes to execute.
     */
    final Object[] params;
    final DepartmentInviteCodeResultActivity activity;

    public JoinLoginStateCallback(Object[] params, DepartmentInviteCodeResultActivity activity) {
        this.params = params;
        this.activity = activity;
        this.cacheEnabled = true;
        this.retryCount = 0;
    }
}
