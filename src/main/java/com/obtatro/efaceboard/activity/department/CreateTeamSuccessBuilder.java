/*
 * Builds and shows the alert announcing a created department. The department name, in curly
 * quotes, is placed into a format string as the title, OK leads to ConfirmClickHandler and cancel
 * to FinishClickHandler, and both reach the activity and department through this instance.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Department;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class CreateTeamSuccessBuilder extends Lambda implements Function1 {

    final Department department;

    final CreateDepartmentSetUserNameActivity activity;

    CreateTeamSuccessBuilder(CreateDepartmentSetUserNameActivity activity, Department department) {
        super(1);
        this.activity = activity;
        this.department = department;
    }

    @Override
    public final Object invoke(Object value) {
        AlertBuilder builder = (AlertBuilder) value;

        String format = this.activity.getString(R.string.create_team_success_format);
        // With a format of "Created %s" and a department named Sales, the title reads Created
        // “Sales”.
        String message = String.format(format, new Object[]{"“" + this.department.name + "”"});
        builder.setTitle(message);
        AlertBuilderKt.okButton(builder, new ConfirmClickHandler(this));
        AlertBuilderKt.cancelButton(builder, new FinishClickHandler(this));
        builder.show();

        return Unit.INSTANCE;
    }

}
