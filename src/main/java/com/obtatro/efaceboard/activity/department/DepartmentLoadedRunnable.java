/*
 * Runs on the UI thread and stores the loaded department, which may be null, in the activity
 * through setDepartment.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.model.Department;

final class DepartmentLoadedRunnable implements Runnable {
    final DepartmentLoadedHandler handler;
    final Department department;

    DepartmentLoadedRunnable(DepartmentLoadedHandler handler, Department department) {
        this.handler = handler;
        this.department = department;
    }

    @Override
    public final void run() {
        CreateDepartmentActivity.setDepartment(handler.activity, department);
    }
}
