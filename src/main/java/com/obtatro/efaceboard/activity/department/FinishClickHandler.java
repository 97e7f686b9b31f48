package com.obtatro.efaceboard.activity.department;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * Finish action of the success dialog: the activity finishes and returns RESULT_OK.
 */
final class FinishClickHandler extends Lambda implements Function1 {

    final CreateTeamSuccessBuilder builder;

    FinishClickHandler(CreateTeamSuccessBuilder builder) {
        super(1);
        this.builder = builder;

    }

    @Override
    public final Object invoke(Object value) {
        // -1 is Activity.RESULT_OK, so the caller sees the creation as successful.
        this.builder.activity.setResult(-1);
        this.builder.activity.finish();

        return Unit.INSTANCE;
    }

}
