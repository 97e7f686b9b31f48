package com.obtatro.efaceboard.activity.user;

import android.support.v4.app.FragmentManager;

import com.obtatro.efaceboard.R;

/**
 * Puts the user info screen's title back once no step is stacked on its fragment.
 */
final class UserInfoBackStackListener implements FragmentManager.OnBackStackChangedListener {
    private final UserInfoActivity activity;

    UserInfoBackStackListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackStackChanged() {
        // The title is reset only at zero entries. While any step is stacked, the title is left as
        // it is.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0) {
            activity.setTitle(R.string.title_my_info);
        }
    }
}
