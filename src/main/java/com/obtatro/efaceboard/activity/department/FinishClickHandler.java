/*
 * Cancel-button handler of the create-success alert. It closes the activity with RESULT_OK,
 * reaching it through the CreateTeamSuccessBuilder that built the alert.
 */
package com.obtatro.efaceboard.activity.department;

import android.app.Activity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class FinishClickHandler extends Lambda implements Function1 {

    final CreateTeamSuccessBuilder builder;

    FinishClickHandler(CreateTeamSuccessBuilder builder) {
        super(1);
        this.builder = builder;

    }

    @Override
    public final Object invoke(Object value) {
        // The caller sees the creation as successful.
        this.builder.activity.setResult(Activity.RESULT_OK);
        // setResult must come before finish for the result to reach the starting activity.
        this.builder.activity.finish();

        return Unit.INSTANCE;
    }

}
