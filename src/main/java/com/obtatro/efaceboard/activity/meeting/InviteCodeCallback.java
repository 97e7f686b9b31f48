/*
 * Handles the reply to loadInviteCode. On success it shows the returned invite code in an
 * InviteCodeDialogFragment titled with the topic invite-code string. On failure it shows a short
 * snackbar on the activity's root view.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.dialog.InviteCodeDialogFragment;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteCodeCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean cached = true;
    final int retryCount = 0;
    final Object[] params;
    final MeetingAddMemberActivity activity;

    public InviteCodeCallback(Object[] params, MeetingAddMemberActivity activity) {
        this.params = params;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiModel model) {
        // A failure reply can lack data, so data is only read inside the success branch.
        ApiResult result = (ApiResult) model;
        if (result.success) {
            InviteCodeDialogFragment dialog = new InviteCodeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title_tag", this.activity.getString(R.string.title_topic_invite_code));
            // The request is typed to return an InviteCode, and the code is cast to Parcelable so
            // it can travel in the fragment arguments.
            bundle.putParcelable("invite_code_tag", (Parcelable) result.data);
            dialog.setArguments(bundle);
            // The fragment tag is the base activity's title tag, read through getAddTag.
            dialog.show(this.activity.getSupportFragmentManager(), MeetingAddMemberActivity.getAddTag(this.activity));
            // Returning here keeps the failure snackbar from also showing after a success.
            return;
        }
        Snackbar.make(MeetingAddMemberActivity.getRootView(this.activity), R.string.failed_get_invite_code, Snackbar.LENGTH_SHORT).show();
    }
}
