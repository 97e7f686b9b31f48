/*
 * Shows the user-info screen. It sets up a toolbar whose navigation clicks go to
 * UserInfoNavigationClickListener, places a UserInfoFragment in the content layout, and listens
 * for back-stack changes through UserInfoBackStackListener.
 */
package com.obtatro.efaceboard.activity.user;

import android.os.Bundle;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.fragment.user.UserInfoFragment;

import org.base.android.library.ui.ToolbarHelper;

public class UserInfoActivity extends BaseActivity {
  /**
   * Stays null when the activity is recreated, because the fragment is only created on a fresh
   * start.
   */
  UserInfoFragment fragment = null;

  @Override
  protected final void initView(Bundle savedInstanceState) {
    ToolbarHelper.initToolbar(this, R.string.title_my_info, false, true)
      .setNavigationOnClickListener(new UserInfoNavigationClickListener(this));
    // A new fragment is added on the first start only; a recreated screen has its fragment
    // restored from savedInstanceState.
    if (savedInstanceState == null) {
      fragment = new UserInfoFragment();
      getSupportFragmentManager().beginTransaction()
        .add(R.id.activity_user_info_content_layout, fragment)
        .commit();
    }
    // Added on every initView call, including after recreation, unlike the fragment itself.
    getSupportFragmentManager().addOnBackStackChangedListener(new UserInfoBackStackListener(this));
  }

  @Override
  protected final int getLayoutId() {
    return R.layout.activity_user_info;
  }
}
