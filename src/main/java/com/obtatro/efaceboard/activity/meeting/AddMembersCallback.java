/*
 * Handles the server reply to the add-members request sent by ContactSelectListener. It closes the
 * progress dialog, passes the outcome to the contact picker's callback as true or false, and then
 * shows a short toast on the add-member activity.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.jvm.functions.Function1;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class AddMembersCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean cached = true;
    final int retryCount = 0;
    final Object[] params;
    final ContactSelectListener listener;
    final ProgressDialog d;
    final Function1 call;

    public AddMembersCallback(Object[] params, ContactSelectListener listener,
                              ProgressDialog d, Function1 call) {
        this.params = params;
        this.listener = listener;
        this.d = d;
        this.call = call;
    }

    @Override
    public final void onResult(ApiModel model) {
        // The cast assumes the network library hands back an ApiResult, and any other model type
        // would throw ClassCastException.
        ApiResponse result = (ApiResult) model;
        // The dialog is cancelled on both outcomes. It is not cancelable by the user, so this call
        // is what closes it.
        this.d.cancel();
        MeetingAddMemberActivity activity;
        int message;
        if (result.success) {
            this.call.invoke(true);
            activity = listener.activity;
            message = R.string.success_add_members;
        } else {
            this.call.invoke(false);
            activity = listener.activity;
            message = R.string.failed_add_members;
        }
        // The toast uses the add-member activity as its context, not the picker's context that the
        // dialog was built on.
        Toast toast = Toast.makeText(activity, message, Toast.LENGTH_SHORT);
        toast.show();
    }
}
