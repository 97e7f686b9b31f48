/*
 * Handles the reply to the invite-code request from TopicAddMemberActivity.loadInviteCode. On
 * success it shows an InviteCodeDialogFragment whose arguments carry the topic invite-code title
 * and the returned data. On failure it shows a short Snackbar on the activity's root view.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.dialog.InviteCodeDialogFragment;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class TopicInviteCodeHandler<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final TopicAddMemberActivity activity;
    final boolean flag;
    final int index;
    /**
     * The single-element topic id array built by loadInviteCode.
     */
    final Object[] params;

    public TopicInviteCodeHandler(Object[] params1, TopicAddMemberActivity topicAddMemberActivity) {
        this.flag = true;
        this.index = 0;
        this.params = params1;
        this.activity = topicAddMemberActivity;
    }

    @Override
    public void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        ApiResult apiResult = (ApiResult) apiModel;
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        if (apiResult.success) {
            InviteCodeDialogFragment inviteCodeDialogFragment = new InviteCodeDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title_tag", this.activity.getString(R.string.title_topic_invite_code));
            // The response data is cast to Parcelable, so a result of another type throws
            // ClassCastException here.
            bundle.putParcelable("invite_code_tag", (Parcelable) apiResult.data);
            inviteCodeDialogFragment.setArguments(bundle);
            // Uses the activity's title tag as the fragment tag, read through fragmentTagOf.
            inviteCodeDialogFragment.show(this.activity.getSupportFragmentManager(), TopicAddMemberActivity.fragmentTagOf(this.activity));
            return;
        }
        Snackbar snackbar = Snackbar.make(TopicAddMemberActivity.viewOf(this.activity), (int) R.string.failed_get_invite_code, Snackbar.LENGTH_SHORT);
        snackbar.show();
    }
}
