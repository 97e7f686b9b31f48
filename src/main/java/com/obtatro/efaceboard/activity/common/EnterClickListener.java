/*
 * Click handler for the guide's enter button that hands its activity to
 * GuidePageActivity.enterApp, which picks the next screen.
 */
package com.obtatro.efaceboard.activity.common;

import android.view.View;

final class EnterClickListener implements View.OnClickListener {
  @Override
  public void onClick(View v) {
    GuidePageActivity.enterApp(activity);
  }

  final GuidePageActivity activity;

  EnterClickListener(GuidePageActivity activity) {
    this.activity = activity;
  }
}
