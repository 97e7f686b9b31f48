/*
 * Handles a tap on the join button for invites of type 4 and above by opening the user-name screen
 * with the invite and the loaded team name, instead of joining here.
 */
package com.obtatro.efaceboard.activity.department;

import android.view.View;

import com.obtatro.efaceboard.model.InviteInfo;

final class JoinSetUserNameClickListener implements View.OnClickListener {

    JoinSetUserNameClickListener(JoinButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        DepartmentInviteCodeResultActivity activity = this.binder.activity;
        InviteInfo inviteInfo = this.binder.inviteInfo;
        DepartmentInviteCodeResultActivity.startJoinSetUserName(activity, inviteInfo);
    }

    final JoinButtonBinder binder;
}
