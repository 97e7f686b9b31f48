/*
 * Applies one repository event on the UI thread, and every action value other than 1 and 3 is
 * ignored.
 */
package com.obtatro.efaceboard.fragment.project;

import android.support.v4.app.FragmentActivity;

/**
 * Action 1 reloads the project, action 3 closes the screen.
 */
public final class ProjectUpdateRunnable implements Runnable {
    final ProjectUpdateListener listener;
    /**
     * Event number from ProjectUpdateListener.
     */
    final int action;

    public ProjectUpdateRunnable(ProjectUpdateListener listener, int action) {
        this.listener = listener;
        this.action = action;
    }

    @Override
    public final void run() {
        int i = this.action;
        if (i != 1) {
            if (i != 3) {
                return;
            }
            FragmentActivity activity = this.listener.fragment.getActivity();
            // The fragment may have lost its activity by the time this runs, so finish is skipped
            // then.
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        ProjectInfoFragment.reload(this.listener.fragment);
    }
}
