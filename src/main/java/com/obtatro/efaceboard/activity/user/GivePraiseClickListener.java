/*
 * Click handler for AboutActivity's praise row, which delegates to AboutActivity.openMarket with
 * the stored activity.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;

final class GivePraiseClickListener implements View.OnClickListener {

    GivePraiseClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        AboutActivity.openMarket(activity);
    }

    final AboutActivity activity;
}
