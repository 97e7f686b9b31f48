/*
 * Handles the create-team result. The progress dialog is closed first, then either the success
 * alert is shown for the returned Department or an error alert is shown.
 */
package com.obtatro.efaceboard.activity.department;

import android.app.ProgressDialog;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.error.ErrorMessage;
import com.obtatro.efaceboard.model.Department;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class CreateTeamCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    final boolean flag;

    final int tag;

    final ProgressDialog dialog;

    final CreateDepartmentSetUserNameActivity activity;

    final Object[] args;


    @Override
    public final void onResult(ApiModel it) {
        ApiResult result = (ApiResult) it;
        // Cancelled before branching so the dialog closes on success and on every failure path.
        this.dialog.cancel();

        // Failure text comes from ErrorMessage when it has a message for the result code; a code
        // without a mapping falls back to the generic failed_create_team string.
        if (result.success) {
            CreateDepartmentSetUserNameActivity.showCreateSuccess(this.activity, (Department) result.data);
        } else if (ErrorMessage.getMessage(result.code) != null) {
            DialogsKt.alert(this.activity, String.valueOf(ErrorMessage.getMessage(result.code))).show();
        } else {
            String message = this.activity.getString(R.string.failed_create_team);
            DialogsKt.alert(this.activity, message).show();
        }
    }

    public CreateTeamCallback(Object[] args, CreateDepartmentSetUserNameActivity activity, ProgressDialog dialog) {
        this.flag = true;
        this.tag = 0;
        this.args = args;
        this.activity = activity;
        this.dialog = dialog;
    }
}
