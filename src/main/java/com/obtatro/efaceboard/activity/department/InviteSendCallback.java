/*
 * Reports the outcome of an invite-by-mobile request with a short snackbar on the activity's root
 * view, choosing the success or failure message by the result's success flag.
 */
package com.obtatro.efaceboard.activity.department;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteSendCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    final boolean flag;

    final int tag;

    final Object[] args;

    final DepartmentAddMemberActivity activity;


    @Override
    public final void onResult(ApiModel it) {
        // The generic ApiModel is cast to ApiResult to read success; a model of another type would
        // throw here.
        ApiResult result = (ApiResult) it;

        if (result.success) {
            // The same duration as the failure message.
            Snackbar.make(DepartmentAddMemberActivity.rootViewOf(this.activity), R.string.success_invite_send, Snackbar.LENGTH_SHORT).show();
        } else {
            // No result code is inspected, so every failure shows the same failed_invite_send
            // text.
            Snackbar.make(DepartmentAddMemberActivity.rootViewOf(this.activity), R.string.failed_invite_send, Snackbar.LENGTH_SHORT).show();
        }

    }

    public InviteSendCallback(Object[] args, DepartmentAddMemberActivity activity) {
        this.flag = true;
        this.tag = 0;
        this.args = args;
        this.activity = activity;
    }
}
