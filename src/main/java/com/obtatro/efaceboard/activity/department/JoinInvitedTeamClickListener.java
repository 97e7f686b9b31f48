/*
 * Handles a tap on the join button for direct-join invites: it refuses with a toast when the
 * loaded department is already the user's current team, and otherwise starts the join request
 * through loadDepartmentInfo.
 */
package com.obtatro.efaceboard.activity.department;

import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Department;

final class JoinInvitedTeamClickListener implements View.OnClickListener {

    JoinInvitedTeamClickListener(JoinButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        Department d = DepartmentInviteCodeResultActivity.getDepartment(binder.activity);
        // Comparing ids stops a second join of the team the user is already on; a null department
        // skips this check.
        if (d != null && d.id == UserSession.getCurrentTeamId()) {
            Toast toast = Toast.makeText(binder.activity, R.string.prompt_is_joined_team, Toast.LENGTH_SHORT);
            toast.show();
            return;
        }

        DepartmentInviteCodeResultActivity activity = this.binder.activity;
        Department department = DepartmentInviteCodeResultActivity.getDepartment(this.binder.activity);
        // OnDepartmentLoaded sets the department before it installs this listener.
        DepartmentInviteCodeResultActivity.loadDepartmentInfo(activity, department.id);
    }

    final JoinButtonBinder binder;
}
