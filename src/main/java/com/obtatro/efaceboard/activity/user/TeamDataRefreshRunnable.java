package com.obtatro.efaceboard.activity.user;

import com.obtatro.efaceboard.adapter.TeamAdapter;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;

/**
 * Rebuilds the team list in the adapter from the repository's departments.
 */
final class TeamDataRefreshRunnable implements Runnable {
    final TeamDataChangeAction action;

    TeamDataRefreshRunnable(TeamDataChangeAction teamDataChangeAction) {
        this.action = teamDataChangeAction;
    }

    @Override
    public final void run() {
        // Clearing first keeps repeated loads from duplicating rows.
        this.action.activity.teamAdapter.clear();
        // Only switch mode gives the adapter the current team id, set before the rows are added.
        if (this.action.activity.isSwitchTeam()) {
            TeamAdapter teamAdapter = this.action.activity.teamAdapter;
            teamAdapter.currentTeamId = UserSession.getCurrentTeamId();
        }
        TeamAdapter teamAdapter2 = this.action.activity.teamAdapter;
        teamAdapter2.addAll(DepartmentRepository.getDepartments());
    }
}
