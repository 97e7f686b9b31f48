/*
 * Binds the member popup's views by hand. The constructor wires each action row to the listener.
 * setMeeting stores the meeting whose rights decide what the user may do, and setInfo shows a
 * member and picks which actions appear. The click lambdas read the info and listener fields when
 * a tap lands, so they act on whichever member was shown last.
 */
package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.binding.MeetingMember;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.function.member.MemberActionListener;

/**
 * The views of the popup_window_meeting_member_info layout: a meeting's member with the actions on
 * them, handed to the listener; what data binding makes for the layout, written out as the app's
 * build has no data binding compiler.
 */
public class PopupWindowMeetingMemberInfoBinding {
    private final View root;
    private MeetingMember info;
    private MeetingState meeting;
    private MemberActionListener listener;

    /**
     * Every click handler dereferences listener and info, so setListener and setInfo must have run
     * before any row can be tapped.
     */
    private PopupWindowMeetingMemberInfoBinding(View root) {
        this.root = root;
        root.findViewById(R.id.member_kick).setOnClickListener(view -> listener.kickMember(info));
        // This toggles the role: a member who has bit 4 is sent false to drop it, and a member
        // without it is sent true to gain it.
        root.findViewById(R.id.member_presenter).setOnClickListener(view -> listener.setMemberRole(info, !info.rights.hasRight(4)));
        root.findViewById(R.id.member_grant).setOnClickListener(view -> listener.grantPresenter(info));
        root.findViewById(R.id.member_revoke).setOnClickListener(view -> listener.revokePresenter(info));
        root.findViewById(R.id.member_toggle_state).setOnClickListener(view -> listener.toggleMemberState(info));
    }

    public static PopupWindowMeetingMemberInfoBinding bind(View view) {
        return new PopupWindowMeetingMemberInfoBinding(view);
    }

    public View getRoot() {
        return root;
    }

    public MeetingMember getInfo() {
        return info;
    }

    /** Shows the member: the host's actions while the user hosts, the answers while they apply. */
    public void setInfo(MeetingMember info) {
        this.info = info;
        // The meeting is read only here, so setMeeting has to come before setInfo. A later
        // setMeeting changes nothing on screen until setInfo runs again. With no meeting set, no
        // host action is shown.
        boolean hosting = meeting != null && meeting.rights.hasRight(8);
        ((TextView) root.findViewById(R.id.member_name)).setText(info.contact.name);
        ((TextView) root.findViewById(R.id.member_presenter)).setText(info.rights.hasRight(4)
                ? R.string.name_take_back_presenter : R.string.name_make_presenter);
        show(R.id.member_kick, hosting);
        show(R.id.member_presenter, hosting);
        show(R.id.member_toggle_state, hosting);
        // Grant and revoke answer a pending application, so they need both hosting and a member
        // who is applying.
        show(R.id.member_grant, hosting && info.isApplying());
        show(R.id.member_revoke, hosting && info.isApplying());
    }

    public MeetingState getMeeting() {
        return meeting;
    }

    public void setMeeting(MeetingState meeting) {
        this.meeting = meeting;
    }

    public MemberActionListener getListener() {
        return listener;
    }

    public void setListener(MemberActionListener listener) {
        this.listener = listener;
    }

    private void show(int id, boolean visible) {
        root.findViewById(id).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
