/*
 * Meeting screen for phones. It picks one of four fragments from the meeting's mode and the
 * current orientation, and it is full screen only while landscape. The orientation is read live
 * from the resources, so each call reflects the screen as it is at that moment.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.fragment.board.base.MeetingCoreBaseFragment;
import com.obtatro.efaceboard.fragment.board.phone.LandscapeMeetingFragment;
import com.obtatro.efaceboard.fragment.board.phone.LandscapeWhiteBoardFragment;
import com.obtatro.efaceboard.fragment.board.phone.PortraitMeetingFragment;
import com.obtatro.efaceboard.fragment.board.phone.PortraitWhiteBoardFragment;

import java.util.HashMap;

public final class MeetingPhoneActivity extends BaseMeetingActivity {
    private HashMap viewCache;
    private final int layoutId;

    public MeetingPhoneActivity() {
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
        // The base class's work runs before the fragment is chosen and added.
        super.showFragment(bundle);
        MeetingCoreBaseFragment fragment;
        // For example, mode 0 in portrait gives PortraitMeetingFragment, and mode 1 in landscape
        // gives LandscapeWhiteBoardFragment.
        if (this.getMeetingState().mode == 0 && this.isLandscape()) {
            fragment = new LandscapeMeetingFragment();
        } else if (this.getMeetingState().mode == 0 && !this.isLandscape()) {
            fragment = new PortraitMeetingFragment();
        } else if (this.getMeetingState().mode == 1 && this.isLandscape()) {
            fragment = new LandscapeWhiteBoardFragment();
        } else {
            // This point is reached only when neither mode 0 nor mode 1 in landscape matched. That
            // leaves mode 1 in portrait; any other mode, such as 2, adds nothing.
            if (this.getMeetingState().mode != 1 || this.isLandscape()) {
                return;
            }

            fragment = new PortraitWhiteBoardFragment();
        }

        MeetingCoreBaseFragment coreFragment = (MeetingCoreBaseFragment) fragment;
        // The fragment is committed even after the state has been saved, so an addition made after
        // onSaveInstanceState may be lost on restore.
        this.getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, (Fragment) coreFragment).commitAllowingStateLoss();
    }

    /** Held sideways, a phone shows the room over the whole screen. */
    @Override
    protected final boolean isFullScreen() {
        return isLandscape();
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final boolean isLandscape() {
        // Reads the configuration on every call rather than caching it, so showFragment and
        // isFullScreen follow rotations.
        Resources resources = this.getResources();
        // A square or undefined orientation counts as portrait.
        return resources.getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
