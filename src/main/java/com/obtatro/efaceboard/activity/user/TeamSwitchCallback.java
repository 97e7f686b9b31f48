/*
 * Result handler for the team switch request that enterTeam sends.
 */
package com.obtatro.efaceboard.activity.user;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.ApiModel;

public final class TeamSwitchCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean flag;
    final int count;
    final Object[] params;
    final ChooseTeamActivity activity;

    public TeamSwitchCallback(Object[] params, ChooseTeamActivity chooseTeamActivity) {
        // Set once to true and 0, and the parameter array is kept as given.
        this.flag = true;
        this.count = 0;
        this.params = params;
        this.activity = chooseTeamActivity;
    }

    @Override
    public final void onResult(ApiModel apiResult) {
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        // The result must be an ApiResult; any other ApiModel fails the cast.
        ApiResponse result = (ApiResult) apiResult;
        Intrinsics.checkExpressionValueIsNotNull(result, "it");
        // Success goes on to startLoading; failure clears the loading flag enterTeam set and shows
        // a retry alert, leaving the user on this screen.
        if (result.success) {
            ChooseTeamActivity.startLoading(this.activity);
        } else {
            UserSession.setLoading(false);
            DialogsKt.alert(this.activity, R.string.failed_operate_retry).show();
        }
    }
}
