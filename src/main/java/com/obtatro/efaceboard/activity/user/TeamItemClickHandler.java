/*
 * Row click handler for the team list that decides whether to ask before entering a team.
 */
package com.obtatro.efaceboard.activity.user;

import android.support.v7.widget.RecyclerView;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Department;

import org.base.android.library.data.adapter.OnItemClickListener;
import org.jetbrains.anko.DialogsKt;

final class TeamItemClickHandler<ViewHolderType extends RecyclerView.ViewHolder, DataSourceType> implements OnItemClickListener {
    final ChooseTeamActivity activity;

    TeamItemClickHandler(ChooseTeamActivity chooseTeamActivity) {
        this.activity = chooseTeamActivity;
    }

    @Override
    public final void onItemClick(RecyclerView.ViewHolder viewHolder, Object item, int position) {
        Department department2 = (Department) item;
        // Switch mode skips the current team; e.g. current team 5 in switch mode: tapping 5 does
        // nothing, tapping 7 asks; on first entry every row asks.
        if (UserSession.getCurrentTeamId() != department2.id || !this.activity.isSwitchTeam()) {
            DialogsKt.alert(this.activity, new TeamSwitchDialogAction(this, department2));
        }
    }
}
