package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.task.user.DepartmentOperationRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.network.client.core.work.model.result.ApiResult;
import org.network.client.core.work.request.RequestBuilder;

/**
 * Confirm action of the success dialog. It sends one request carrying only the new department's
 * id.
 */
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
        RequestBuilder request = task.setCallback(true, new LoginStateCallback(ids, this));
        request.tag = 0;
        // The argument array has exactly one element, the department id.
        request.execute(Arrays.copyOf(ids, 1));

        return Unit.INSTANCE;
    }

}
