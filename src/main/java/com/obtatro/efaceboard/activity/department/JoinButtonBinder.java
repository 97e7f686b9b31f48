/*
 * Chooses what the join button does once the department has loaded, based on the invite type.
 * Types below 4 get the immediate-join text and join the team directly through
 * JoinInvitedTeamClickListener. Type 4 and above keep the button's text and open the user-name
 * screen through JoinSetUserNameClickListener.
 */
package com.obtatro.efaceboard.activity.department;

import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.InviteInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class JoinButtonBinder extends Lambda implements Function0 {

    @Override
    public final Object invoke() {
        // For example, type 3 joins directly and type 4 goes to the name screen.
        if (this.inviteInfo.type < 4) {
            AppCompatButton joinButton = (AppCompatButton) this.activity.findCachedView(R.id.join_button);
            String joinText = (String) this.activity.getString(R.string.name_in_at_once);
            joinButton.setText(joinText);
            AppCompatButton joinTeamButton = (AppCompatButton) this.activity.findCachedView(R.id.join_button);
            View.OnClickListener onClickListener = new JoinInvitedTeamClickListener(this);
            joinTeamButton.setOnClickListener(onClickListener);
        }
        else {
            AppCompatButton inviteButton = (AppCompatButton) this.activity.findCachedView(R.id.join_button);
            View.OnClickListener inviteListener = new JoinSetUserNameClickListener(this);
            inviteButton.setOnClickListener(inviteListener);
        }
        // Returns Unit, as Function0 requires; OnDepartmentLoaded ignores the value.
        return Unit.INSTANCE;
    }

    final DepartmentInviteCodeResultActivity activity;
    final InviteInfo inviteInfo;

    JoinButtonBinder(DepartmentInviteCodeResultActivity activity, InviteInfo inviteInfo) {
        super(0);
        this.activity = activity;
        this.inviteInfo = inviteInfo;
    }
}
