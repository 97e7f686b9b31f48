/*
 * Handles the reply to shareMiniProgram. It uses the same invite-code request as
 * InviteCodeCallback, but on success it hands ShareHelper a MiniProgramShareConfigurator that
 * fills the share settings from the code. On failure it shows the same snackbar text as
 * InviteCodeCallback.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.jvm.functions.Function1;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.third.ShareHelper;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteCodeFetchCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean cached = true;
    final int retryCount = 0;
    final Object[] params;
    final MeetingAddMemberActivity activity;

    public InviteCodeFetchCallback(Object[] params, MeetingAddMemberActivity activity) {
        this.params = params;
        this.activity = activity;
    }

    @Override
    public final void onResult(ApiModel model) {
        ApiResult result = (ApiResult) model;
        if (result.success) {
            // The callback passes itself so the configurator can reach the activity's string
            // resources.
            ShareHelper.share((Function1) new MiniProgramShareConfigurator(result, this));
            return;
        }
        Snackbar.make(MeetingAddMemberActivity.getRootView(this.activity), R.string.failed_get_invite_code, Snackbar.LENGTH_SHORT).show();
    }
}
