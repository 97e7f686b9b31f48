/*
 * Click handler for AboutActivity's recommend row, which delegates to AboutActivity.shareApp with
 * the stored activity.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

final class RecommendClickListener implements View.OnClickListener {

    RecommendClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity.shareApp(activity);
    }

    final AboutActivity activity;
}
