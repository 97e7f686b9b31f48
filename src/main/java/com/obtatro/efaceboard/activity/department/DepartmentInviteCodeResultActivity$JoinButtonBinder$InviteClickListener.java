package com.obtatro.efaceboard.activity.department;

import android.view.View;

import com.obtatro.efaceboard.model.InviteInfo;

final class DepartmentInviteCodeResultActivity$JoinButtonBinder$InviteClickListener implements View.OnClickListener {

    DepartmentInviteCodeResultActivity$JoinButtonBinder$InviteClickListener(DepartmentInviteCodeResultActivity$JoinButtonBinder binder) {
        this.binder = binder;
    }

    @Override
    public final void onClick(View v) {
        DepartmentInviteCodeResultActivity activity = this.binder.activity;
        InviteInfo inviteInfo = this.binder.inviteInfo;
        DepartmentInviteCodeResultActivity.startJoinSetUserName(activity, inviteInfo);
    }

    final DepartmentInviteCodeResultActivity$JoinButtonBinder binder;
}
