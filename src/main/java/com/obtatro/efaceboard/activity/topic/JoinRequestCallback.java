/*
 * Handles the reply to a join-topic request sent from TopicInviteCodeResultActivity, first closing
 * the progress dialog shown while sending. A successful reply with status 1 asks TopicRepository
 * for the topic, and JoinSuccessHandler then opens it. Every other reply goes to JoinResultAction,
 * which shows an alert whose OK button leads to DismissDialogListener.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.InviteInfo;
import com.obtatro.efaceboard.model.JoinResponse;
import com.obtatro.efaceboard.repository.TopicRepository;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class JoinRequestCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled;
    final int retries;
    final Object[] args;

    final TopicInviteCodeResultActivity activity;

    final ProgressDialog dialog;

    final InviteInfo inviteInfo;

    @Override
    public final void onResult(ApiModel it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        ApiResult data = (ApiResult) it;
        // The dialog is cancelled before branching, so it closes on success and on failure alike.
        this.dialog.cancel();

        // Only status 1 counts as joined. A successful result with any other status, including 2,
        // falls through to the result dialog.
        if (data.success && ((JoinResponse) data.data).status == 1) {
            // The topic is fetched before the topic screen opens, but the fetched value is not
            // passed on; only the invite id is used for the launch.
            TopicRepository.getTopic(this.inviteInfo.id, (Function1) (new JoinSuccessHandler(this)));
            return;
        }
        new JoinResultAction(data, this).invoke();

    }

    public JoinRequestCallback(Object[] args, TopicInviteCodeResultActivity activity, ProgressDialog dialog, InviteInfo inviteInfo) {
        this.enabled = true;
        this.retries = 0;
        this.args = args;
        this.activity = activity;
        this.dialog = dialog;
        this.inviteInfo = inviteInfo;
    }

}
