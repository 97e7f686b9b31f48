/*
 * Each tap on the manager row runs the department request again, and that request then opens the
 * contact picker.
 */
package com.obtatro.efaceboard.activity.department;

import android.view.View;

final class ManagerClickListener implements View.OnClickListener {
    final CreateDepartmentActivity activity;

    ManagerClickListener(CreateDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        CreateDepartmentActivity.loadDepartment(activity);
    }
}
