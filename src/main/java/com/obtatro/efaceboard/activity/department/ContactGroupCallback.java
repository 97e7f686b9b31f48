/*
 * Receives the department loaded for the search screen and hands it to the UI thread, where
 * GroupUpdateRunnable stores it on the activity.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.model.Department;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 部門グループの取得結果を受け取るコールバック
 */
final class ContactGroupCallback extends Lambda implements Function1 {
    private final DepartmentSearchContactActivity activity;

    ContactGroupCallback(DepartmentSearchContactActivity activity) {
        // An arity of 1 matches Function1, whose single argument is the loaded department.
        super(1);
        this.activity = activity;
    }

    DepartmentSearchContactActivity getActivity(){
        return activity;
    }

    @Override
    public final Object invoke(Object invokedObj) {
        Department group = (Department)invokedObj;
        // The department is not stored here; posting it keeps the write to the activity's group on
        // the UI thread.
        activity.runOnUiThread(new GroupUpdateRunnable(this,group));
        return Unit.INSTANCE;
    }
}
