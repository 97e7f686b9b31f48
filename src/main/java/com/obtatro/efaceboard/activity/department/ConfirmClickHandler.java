/*
 * Runs when the OK button of the create-success alert is pressed. It sends a
 * DepartmentOperationRequest carrying the new department's id and hands the outcome to
 * LoginStateCallback, which reaches the activity back through this handler.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.request.team.DepartmentOperationRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

final class ConfirmClickHandler extends Lambda implements Function1 {

    final CreateTeamSuccessBuilder builder;

    ConfirmClickHandler(CreateTeamSuccessBuilder builder) {
        super(1);
        this.builder = builder;
    }

    @Override
    public final Object invoke(Object value) {
        RequestBuilder<Long, Unit, ApiResult<Long, Unit>> task = new DepartmentOperationRequest();
        Long[] ids = {this.builder.department.id};
        // retryCount is set on the returned builder before execute, so it applies to this run;
        // execute gets a copy of ids while the callback keeps the original array.
        RequestBuilder request = task.setResultListener(true, new LoginStateCallback(ids, this));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(ids, 1));

        return Unit.INSTANCE;
    }

}
