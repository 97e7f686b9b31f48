package com.obtatro.efaceboard.activity.user;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

import org.b.a.a.d.b.a.c;
import org.b.a.a.d.b.a.f;
import org.b.a.a.d.e.l;
import org.c.a.d;

/**
 * Handles the result of the team switch request started in enterTeam.
 */
public final class ChooseTeamActivity$TeamSwitchCallback<DataModel extends org.b.a.a.d.b.a_2<Object, Object>> implements l {
    final boolean flag;
    final int count;
    final Object[] params;
    final ChooseTeamActivity this$0;

    public ChooseTeamActivity$TeamSwitchCallback(Object[] params, ChooseTeamActivity chooseTeamActivity) {
        this.flag = true;
        this.count = 0;
        this.params = params;
        this.this$0 = chooseTeamActivity;
    }

    @Override
    public final void a(org.b.a.a.d.b.a_2 apiResult) {
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        f result = (c) apiResult;
        Intrinsics.checkExpressionValueIsNotNull(result, "it");
        // Only a successful switch starts the data reload. On failure a retry message shows and
        // the list stays open for another pick.
        if (result.d) {
            ChooseTeamActivity.startLoading(this.this$0);
        } else {
            d.a(this.this$0, R.string.failed_operate_retry, null, 6).c();
        }
    }
}
