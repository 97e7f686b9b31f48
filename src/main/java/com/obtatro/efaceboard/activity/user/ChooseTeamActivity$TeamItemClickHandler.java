package com.obtatro.efaceboard.activity.user;

import android.support.v7.widget.RecyclerView;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Department;

import org.b.a.a.d.d.f;
import org.c.a.d;

/**
 * In switch mode, tapping the team already in use does nothing. Otherwise every tap asks for
 * confirmation before enterTeam runs.
 */
final class ChooseTeamActivity$TeamItemClickHandler<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType> implements f {
    final ChooseTeamActivity this$0;

    ChooseTeamActivity$TeamItemClickHandler(ChooseTeamActivity chooseTeamActivity) {
        this.this$0 = chooseTeamActivity;
    }

    @Override
    public final void a(RecyclerView.ViewHolder viewHolder, Object item) {
        Department department2 = (Department) item;
        UserSession userSession = UserSession.INSTANCE;
        if (UserSession.getCurrentTeamId() != department2.id || !this.this$0.isSwitchTeam()) {
            d.a(this.this$0, new ChooseTeamActivity$TeamSwitchDialogAction(this, department2));
        }
    }
}
