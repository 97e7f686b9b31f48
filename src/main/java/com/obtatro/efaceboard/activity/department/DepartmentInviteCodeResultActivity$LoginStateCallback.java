package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.util.BroadcastHelper;

import org.c.a.d;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class DepartmentInviteCodeResultActivity$LoginStateCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    @Override
    public final void onResult(ApiModel model) {
        ApiResult apiResult = (ApiResult) model;
        if (apiResult.success) {
            BroadcastHelper.sendBroadcast("login_state_change");
        }
        else {
            d.a(this.activity, R.string.failed_operate_retry, null, 6).c();
        }
    }

    final boolean cacheEnabled;
    final int retryCount;
    final Object[] params;
    final DepartmentInviteCodeResultActivity activity;

    public DepartmentInviteCodeResultActivity$LoginStateCallback(Object[] params, DepartmentInviteCodeResultActivity activity) {
        this.params = params;
        this.activity = activity;
        this.cacheEnabled = true;
        this.retryCount = 0;
    }
}
