/*
 * Picks the alert text for a join reply and shows it through Anko's alert, with
 * ResultDialogBuilder adding the OK button.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.JoinResponse;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;

final class JoinResultAction extends Lambda implements Function0 {

     final ApiResult result;

     final JoinRequestCallback callback;

    JoinResultAction(ApiResult result, JoinRequestCallback callback) {
        super(0);
        this.result = result;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        // When reached from JoinRequestCallback, the progress dialog was already cancelled there
        // before this call.
        callback.dialog.cancel();
        // The failure text is the default. A failed reply keeps it, and so does a successful one
        // whose status is neither 1 nor 2, e.g. status 3. Status 2 shows the waiting-for-check
        // text.
        int messageRes = R.string.failed_apply_join;
        if (result.success) {
            switch (((JoinResponse) result.data).status) {
                case 1:
                    messageRes = R.string.success_join;
                    break;
                case 2:
                    messageRes = R.string.success_request_wait_check;
                    break;
                default:
                    break;
            }
        }
        return DialogsKt.alert(callback.activity, messageRes, null, (Function1) (new ResultDialogBuilder(this)));
    }

}
