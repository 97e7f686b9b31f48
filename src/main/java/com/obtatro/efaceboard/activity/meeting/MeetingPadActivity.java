/*
 * Meeting screen for tablets, always landscape and full screen. After the base class's
 * showFragment runs, it adds one fragment to the container based on the meeting's mode: a meeting
 * view for mode 0 or a white board for mode 1.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.board.base.MeetingCoreBaseFragment;
import com.obtatro.efaceboard.fragment.board.pad.PadMeetingFragment;
import com.obtatro.efaceboard.fragment.board.pad.PadWhiteBoardFragment;
import com.obtatro.efaceboard.util.DeviceUtil;

import java.util.HashMap;

public final class MeetingPadActivity extends BaseMeetingActivity {
    private HashMap viewCache;
    /**
     * The same layout resource that the phone screen uses.
     */
    private final int layoutId;

    public MeetingPadActivity() {
        this.layoutId = R.layout.activity_meeting;
    }

    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    @Override
    protected final void showFragment(Bundle bundle) {
        // The base class's work runs before any fragment is added.
        super.showFragment(bundle);
        MeetingCoreBaseFragment fragment;
        // Mode 0 gives PadMeetingFragment and mode 1 gives the white board. Any other mode, such
        // as 2, returns without adding a fragment, which leaves the container empty.
        if (this.getMeetingState().mode == 0) {
            fragment = new PadMeetingFragment();
        } else {
            if (this.getMeetingState().mode != 1) {
                return;
            }

            double ratio = DeviceUtil.getScreenRatio();
            // Every screen ratio currently uses the same white board layout
            fragment = ratio > 1.7 ? new PadWhiteBoardFragment()
                    : ratio > 1.5 ? new PadWhiteBoardFragment()
                    : ratio > 1.3 ? new PadWhiteBoardFragment()
                    : new PadWhiteBoardFragment();
        }

        MeetingCoreBaseFragment coreFragment = (MeetingCoreBaseFragment) fragment;
        // commitAllowingStateLoss commits even after the state has been saved, so no
        // IllegalStateException is thrown. The addition can be lost if the activity is later
        // restored.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, (Fragment) coreFragment).commitAllowingStateLoss();
    }

    /** A tablet shows the room over the whole screen. */
    @Override
    protected final boolean isFullScreen() {
        return true;
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final boolean isLandscape() {
        return true;
    }
}
