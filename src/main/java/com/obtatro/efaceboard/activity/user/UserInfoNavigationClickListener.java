package com.obtatro.efaceboard.activity.user;

import android.view.View;

/**
 * The user info screen's back arrow: back out of the step shown, or out of the screen.
 */
final class UserInfoNavigationClickListener implements View.OnClickListener {
    private final UserInfoActivity activity;

    UserInfoNavigationClickListener(UserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // This takes the same path as the system back key, so fragment back stack entries are
        // popped before the screen closes.
        activity.onBackPressed();
    }
}
