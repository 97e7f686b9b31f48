/*
 * Receives the department loaded for CreateDepartmentActivity and posts it to the UI thread, where
 * DepartmentLoadedRunnable stores it. It returns Unit, as Function1 requires.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Department;

final class DepartmentLoadedHandler extends Lambda implements Function1 {
    final CreateDepartmentActivity activity;

    DepartmentLoadedHandler(CreateDepartmentActivity activity) {
        super(1);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object loaded) {
        Department department = (Department) loaded;
        activity.runOnUiThread(new DepartmentLoadedRunnable(this, department));
        return Unit.INSTANCE;
    }
}
