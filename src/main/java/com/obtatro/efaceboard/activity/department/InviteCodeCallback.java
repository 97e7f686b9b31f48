/*
 * Handles the invite-code fetch for DepartmentAddMemberActivity. On success, the returned code is
 * shown in an InviteCodeDialogFragment titled with the department invite-code string; on failure,
 * a short snackbar appears on the activity's root view.
 */
package com.obtatro.efaceboard.activity.department;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.dialog.InviteCodeDialogFragment;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteCodeCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    final boolean flag;

    final int tag;

    final Object[] args;

    final DepartmentAddMemberActivity activity;


    @Override
    public final void onResult(ApiModel it) {
        ApiResult result = (ApiResult) it;

        if (result.success) {
            InviteCodeDialogFragment inviteCodeDialogFragment = new InviteCodeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title_tag", this.activity.getString(R.string.title_department_invite_code));
            // result.data is cast to Parcelable to go into the bundle, so the fetch must return a
            // Parcelable model.
            bundle.putParcelable("invite_code_tag", (Parcelable) result.data);
            inviteCodeDialogFragment.setArguments(bundle);
            // Arguments are attached before showDialog so the fragment has them when shown; the
            // activity's title tag names the fragment.
            inviteCodeDialogFragment.showDialog(this.activity.getSupportFragmentManager(), DepartmentAddMemberActivity.titleTagOf(this.activity));
        } else {
            Snackbar.make(DepartmentAddMemberActivity.rootViewOf(this.activity), R.string.failed_get_invite_code, Snackbar.LENGTH_SHORT).show();
        }

    }

    public InviteCodeCallback(Object[] args, DepartmentAddMemberActivity activity) {
        this.flag = true;
        this.tag = 0;
        this.args = args;
        this.activity = activity;
    }

}
