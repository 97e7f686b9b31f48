package com.obtatro.efaceboard.activity.user;

import com.obtatro.efaceboard.adapter.TeamAdapter;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;

/**
 * Rebuilds the team list from DepartmentRepository on the UI thread.
 */
final class ChooseTeamActivity$TeamDataRefreshRunnable implements Runnable {
    final ChooseTeamActivity$TeamDataChangeAction this$0;

    ChooseTeamActivity$TeamDataRefreshRunnable(ChooseTeamActivity$TeamDataChangeAction chooseTeamActivity$TeamDataChangeAction) {
        this.this$0 = chooseTeamActivity$TeamDataChangeAction;
    }

    @Override
    public final void run() {
        this.this$0.this$0.teamAdapter.clear();
        // The current team is marked only when switching. In the first-login flow, currentTeamId
        // keeps whatever value the adapter already had.
        if (this.this$0.this$0.isSwitchTeam()) {
            TeamAdapter teamAdapter = this.this$0.this$0.teamAdapter;
            UserSession userSession = UserSession.INSTANCE;
            teamAdapter.currentTeamId = UserSession.getCurrentTeamId();
        }
        TeamAdapter teamAdapter2 = this.this$0.this$0.teamAdapter;
        DepartmentRepository departmentRepository = DepartmentRepository.INSTANCE;
        teamAdapter2.addAll(DepartmentRepository.getDepartments());
    }
}
