package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.function.listener.PermissionListener;

/**
 * The views of the fragment_white_board_permission layout: the host's switch that opens the meeting
 * to everyone's speaking, the others' buttons to apply to speak or take the floor, handed to the
 * listener; what data binding makes for the layout, written out as the app's build has no data
 * binding compiler.
 */
public class FragmentWhiteBoardPermissionBinding {
    public final TextView permissionLabel;
    public final CompoundButton permissionSwitch;
    private final View root;
    private MeetingState meeting;
    private PermissionListener listener;

    private FragmentWhiteBoardPermissionBinding(View root) {
        this.root = root;
        permissionLabel = root.findViewById(R.id.permission_label);
        permissionSwitch = root.findViewById(R.id.permission_switch);
        // A checked-change listener also fires on a setChecked from code, not only when the user
        // flips the switch.
        permissionSwitch.setOnCheckedChangeListener((view, checked) -> listener.onSwitchChanged(view, checked));
        root.findViewById(R.id.apply_speak).setOnClickListener(view -> listener.onApplyClicked(view));
        root.findViewById(R.id.request_speak).setOnClickListener(view -> listener.onRequestSpeakClicked(view));
    }

    public static FragmentWhiteBoardPermissionBinding bind(View view) {
        return new FragmentWhiteBoardPermissionBinding(view);
    }

    public MeetingState getMeeting() {
        return meeting;
    }

    /** Shows the host's switch while the user hosts, the others' buttons otherwise. */
    public void setMeeting(MeetingState meeting) {
        // meeting must not be null; its rights are read at once. Set the listener before any tap
        // or switch change.
        this.meeting = meeting;
        // The host check is right 8 of the meeting's rights, the same test the member popup makes.
        boolean hosting = meeting.rights.hasRight(8);
        permissionLabel.setVisibility(hosting ? View.VISIBLE : View.GONE);
        permissionSwitch.setVisibility(hosting ? View.VISIBLE : View.GONE);
        // The host's pair and the others' pair are exact opposites: one is visible and the other
        // gone.
        root.findViewById(R.id.apply_speak).setVisibility(hosting ? View.GONE : View.VISIBLE);
        root.findViewById(R.id.request_speak).setVisibility(hosting ? View.GONE : View.VISIBLE);
    }

    public void setListener(PermissionListener listener) {
        this.listener = listener;
    }
}
