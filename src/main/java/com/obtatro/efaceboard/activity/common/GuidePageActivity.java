/*
 * Shows a four-page swipeable guide and routes the user onward from it. initView wires up the
 * pager, adapter, page listener and enter button, plus a broadcast receiver registered with the
 * activity's lifecycle. The button and the page listener both end in the static enterApp, which
 * chooses the next screen from the login and bind state. The receiver finishes the guide on login
 * or data-loaded broadcasts. findCachedView also serves the indicator views to the page listener.
 */
package com.obtatro.efaceboard.activity.common;

import kotlin.Pair;
import kotlin.TuplesKt;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.AppCompatButton;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.user.LoginActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.binding.DeviceBindState;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;

public final class GuidePageActivity extends BaseActivity {

  @Override
  protected int getLayoutId() {
    return layoutResId;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
    ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
    // With four pages, no page is more than three away from any other, so a limit of 4 keeps every
    // page once it is built.
    viewPager.setOffscreenPageLimit(4);
    viewPager.setAdapter(new GuidePagerAdapter(this));
    viewPager.addOnPageChangeListener(new GuidePageChangeListener(this));

    View indicator_1 = findCachedView(R.id.indicator_1);
    indicator_1.setSelected(true);
    AppCompatButton login_button = (AppCompatButton) findCachedView(R.id.login_button);
    if (UserSession.isLoggedIn()) {
      login_button.setText(R.string.name_enter_now);
    }
    login_button.setOnClickListener(new EnterClickListener(this));

    LifecycleBroadcastReceiver.registerWith(new ChangeReceiver(), this, getLifecycle());
  }

  protected boolean isGuideDone() {
    return guideDone;
  }

  /**
   * Logged-in users leave the guide: if isBound() reports true, the bind activity starts with
   * is_first_mandatory_bind_tag set to true; otherwise MainActivity opens. Logged-out users get
   * LoginActivity, and the guide stays open.
   */
  public static final void enterApp(GuidePageActivity activity) {
    if (UserSession.isLoggedIn()) {
      if (DeviceBindState.isBound()) {
        DeviceBindState.startBindActivity(activity, TuplesKt.to("is_first_mandatory_bind_tag",
            Boolean.valueOf(true)));
      } else AnkoInternals.internalStartActivity(activity, MainActivity.class, new Pair[0]);

      activity.finish();
    } else AnkoInternals.internalStartActivity(activity, LoginActivity.class, new Pair[0]);
  }

  private final class ChangeReceiver extends LifecycleBroadcastReceiver {
    @Override
    protected void createIntentFilter(IntentFilter filter) {
      BroadcastHelper.addAction(filter, "wx_login_success");
      BroadcastHelper.addAction(filter, "load_data_finish");
      BroadcastHelper.addAction(filter, "login_state_change");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Switching on a null String throws NullPointerException, so a missing action becomes a
      // value that no case matches.
      switch (action == null ? "" : action) {
        case "load_data_finish":
        case "wx_login_success":
          finish();
          break;
        case "login_state_change":
          if (UserSession.isLoggedIn()) finish();
          break;
      }
    }

    public ChangeReceiver() {
    }
  }

  public GuidePageActivity() {
    layoutResId = R.layout.activity_guide_page;
  }

  private boolean guideDone;
  private final int layoutResId;
  private HashMap
      viewCache;

  /**
   * A null from findViewById is cached but reads back as null, so that id is searched again on
   * every call.
   */
  @Override
  public View findCachedView(int id) {
    if (this.viewCache == null) {
      this.viewCache = new HashMap();
    }

    View view = (View) this.viewCache.get(id);
    if (view == null) {
      view = this.findViewById(id);
      this.viewCache.put(id, view);
    }
    return view;
  }

}
