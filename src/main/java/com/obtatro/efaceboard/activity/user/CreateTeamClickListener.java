/*
 * Click handler for the create-team button: opens CreateDepartmentActivity with is_team set to
 * true, so the department creation screen is used to create a team.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

import com.obtatro.efaceboard.activity.department.CreateDepartmentActivity;

import kotlin.Pair;
import kotlin.TuplesKt;
import org.jetbrains.anko.internals.AnkoInternals;

final class CreateTeamClickListener implements View.OnClickListener {
    final ChooseTeamActivity activity;

    CreateTeamClickListener(ChooseTeamActivity chooseTeamActivity) {
        this.activity = chooseTeamActivity;
    }

    @Override
    public final void onClick(View view) {
        AnkoInternals.internalStartActivity(this.activity, CreateDepartmentActivity.class, new Pair[]{TuplesKt.to("is_team", true)});
    }
}
