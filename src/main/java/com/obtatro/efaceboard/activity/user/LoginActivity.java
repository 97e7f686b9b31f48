/*
 * Login screen that offers WeChat login, a link to email login and a close button, and reacts to
 * login broadcasts through an inner receiver registered with the activity's Lifecycle. On a WeChat
 * or data-load success it routes to the bind screen, the team chooser or the main screen. On a
 * login state change with a logged-in user, it shows a non-cancelable progress dialog and starts
 * seven initial loads plus IM, sync, whiteboard and push setup. A background thread waits on a
 * shared CountDownLatch before routing on. The progressDialog field is shared by that thread, the
 * receiver and onDestroy.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.MainActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.function.account.AccountSession;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.binding.DeviceBindState;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.function.third.WxLoginHelper;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.message.GroupMessageFactory;
import com.obtatro.efaceboard.request.message.RosterMessageFactory;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.anko.internals.AnkoInternals;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import kotlin.concurrent.ThreadsKt;
import kotlin.text.StringsKt;
import org.jetbrains.anko.DialogsKt;

public class LoginActivity extends BindMobileActivity {
  /**
   * Set only when a login state change arrives with a logged-in user, so it may still be null and
   * every use checks it.
   */
  private ProgressDialog progressDialog;
  private HashMap<Integer, View> viewCache;
  private final int layoutId;

  public LoginActivity() {
    layoutId = R.layout.activity_login;
  }

  /**
   * Looks a view up once and keeps it by id in a lazily created map. A null result is stored too,
   * so a missing id is looked up again on every call.
   */
  public View findCachedViewById(int id) {
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      view = findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  protected final void initView(Bundle savedInstanceState) {
    // Slides the screen up from the bottom on entry; onBackPressed plays the matching downward
    // exit.
    overridePendingTransition(R.anim.anim_bottom_to_top, R.anim.anim_stay);
    super.initView(savedInstanceState);

    ((LinearLayout) findCachedViewById(R.id.wx_layout)).setOnClickListener(view -> {
      // The button is disabled only while WxLoginHelper.configure runs and is enabled again as
      // soon as it returns.
      view.setEnabled(false);
      WxLoginHelper.configure((Function1<WxLoginHelper.WxLoginConfig, Unit>) config -> {
        // The label switches to the going-to-WeChat prompt; onReset and onResume put the WeChat
        // login name back.
        config.onPrompt = () -> {
          ((TextView) findCachedViewById(R.id.wx_textView)).setText(R.string.prompt_going_wechat);
          return Unit.INSTANCE;
        };
        config.onReset = () -> {
          ((TextView) findCachedViewById(R.id.wx_textView)).setText(R.string.name_wx_login);
          return Unit.INSTANCE;
        };
        config.view = view;
        return Unit.INSTANCE;
      });
      view.setEnabled(true);
    });

    ((LinearLayout) findCachedViewById(R.id.email_layout)).setOnClickListener(view ->
        AnkoInternals.internalStartActivity(this, EmailLoginActivity.class, new Pair[0]));
    ((ImageView) findCachedViewById(R.id.close)).setOnClickListener(view -> onBackPressed());

    ChangeReceiver receiver = new ChangeReceiver();
    Lifecycle lifecycle = getLifecycle();
    receiver.register(this, lifecycle, true);
  }

  @Override
  protected final int getLayoutId() {
    return layoutId;
  }

  @Override
  protected final int getButtonTextId() {
    return R.string.name_login_button;
  }

  @Override
  protected final void goBack() {}

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    // Runs after super so the downward exit animation applies to the transition of the finishing
    // screen.
    overridePendingTransition(0, R.anim.anim_top_to_bottom);
  }

  @Override
  protected void onDestroy() {
    ProgressDialog dialog = this.progressDialog;
    if (dialog != null) {
      // Dismissing the dialog before the activity is destroyed keeps its window from leaking, for
      // example after the main-screen branch finishes this activity while the dialog is still
      // showing.
      dialog.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onResume() {
    super.onResume();
    ((TextView) findCachedViewById(R.id.wx_textView)).setText(R.string.name_wx_login);
  }

  // Lets a checked exception pass through a callback that cannot declare it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast is unchecked, so at runtime the original exception is thrown unchanged. The
    // declared RuntimeException return type lets callers write "throw rethrow(e)" so the compiler
    // treats that branch as ending.
    throw (T) thrown;
  }

  private final class ChangeReceiver extends LifecycleBroadcastReceiver {
    public ChangeReceiver() {}

    @Override
    protected final void createIntentFilter(IntentFilter filter) {
      // These four actions are the only ones onReceive handles, and each string must match the
      // broadcast's action exactly.
      BroadcastHelper.addAction(filter, "wx_login_success");
      BroadcastHelper.addAction(filter, "wx_login_failed");
      BroadcastHelper.addAction(filter, "load_data_finish");
      BroadcastHelper.addAction(filter, "login_state_change");
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      if (action == null) {
        return;
      }
      switch (action) {
        case "load_data_finish":
        case "wx_login_success": {
          // When isBound() is true, the bind screen opens with the mandatory-bind flag and this
          // screen stays open. Otherwise the screen is finished after routing.
          if (DeviceBindState.isBound()) {
            DeviceBindState.startBindActivity(LoginActivity.this,
                TuplesKt.to("is_first_mandatory_bind_tag", Boolean.valueOf(true)));
            return;
          }
          // An empty department list leads straight to MainActivity; any departments lead to
          // ChooseTeamActivity.
          if (DepartmentRepository.getDepartments().isEmpty())
            AnkoInternals.internalStartActivity(LoginActivity.this, MainActivity.class, new Pair[0]);
          else
            AnkoInternals.internalStartActivity(LoginActivity.this, ChooseTeamActivity.class, new Pair[0]);
          LoginActivity.this.finish();
          break;
        }
        case "wx_login_failed": {
          String message = intent.getStringExtra("error_message_tag");
          // The toast appears only when the failure broadcast carries an error message extra.
          if (message != null) {
            Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
          }
          break;
        }
        case "login_state_change": {
          if (UserSession.isLoggedIn()) {
            // DialogNotCancelable keeps the user from dismissing this dialog, so it stays up until
            // the routing thread or onDestroy removes it.
            progressDialog = DialogsKt.indeterminateProgressDialog(LoginActivity.this,
                Integer.valueOf(R.string.prompt_login_loading), null, DialogNotCancelable.INSTANCE);

            Context activityContext = LoginActivity.this;
            // One count per initial load below; the waiting task moves on once all of them are done
            CountDownLatch latch = new CountDownLatch(7);

            // Started before the loads so it is already waiting. It blocks only its own thread,
            // not the UI thread, and both routing branches run on this background thread.
            ThreadsKt.thread(true, false, null, null, -1, () -> {
              try {
                latch.await();
              } catch (InterruptedException e) {
                // An interrupt is rethrown unchecked and ends the thread before any routing
                // happens.
                throw rethrow(e);
              }
              if (DeviceBindState.isBound()) {
                ProgressDialog dialog = progressDialog;
                if (dialog != null && dialog.isShowing()) {
                  // Only the bind branch cancels the dialog here; the main-screen branch finishes
                  // the activity and leaves the dialog to onDestroy.
                  dialog.cancel();
                }
                DeviceBindState.startBindActivity(LoginActivity.this,
                    TuplesKt.to("is_first_mandatory_bind_tag", Boolean.valueOf(true)));
              } else {
                AnkoInternals.internalStartActivity(LoginActivity.this, MainActivity.class,
                    new Pair[]{TuplesKt.to("is_first_login_tag", true)});
                LoginActivity.this.finish();
              }
              return Unit.INSTANCE;
            });
            ContactRepository.load(new AccountSession.ContactLoadCallback(latch));
            DepartmentRepository.load(new AccountSession.GroupLoadCallback(latch));
            ProjectRepository.load(new AccountSession.ChatLoadCallback(latch));
            TopicRepository.load(new AccountSession.RoomLoadCallback(latch));

            RequestBuilder<Unit, Unit, ApiResult<Unit, Unit>> rosterBuilder = new RosterMessageFactory();
            Unit[] rosterParams = new Unit[0];
            RequestBuilder rosterRequest = rosterBuilder.setResultListener(false,
                new AccountSession.RosterMessageCallback(rosterParams, latch));
            // The roster request gets retryCount 3, while the group message request below gets 0.
            rosterRequest.retryCount = 3;
            rosterRequest.execute(Arrays.copyOf(rosterParams, 0));

            RequestBuilder<Unit, Unit, ApiResult<Unit, Unit>> groupBuilder = new GroupMessageFactory();
            Unit[] groupParams = new Unit[0];
            RequestBuilder groupRequest = groupBuilder.setResultListener(false,
                new AccountSession.GroupMessageCallback(groupParams, latch));
            groupRequest.retryCount = 0;
            groupRequest.execute(Arrays.copyOf(groupParams, 0));

            ImManager.connect(activityContext, UserSession.account(), new AccountSession.LogoutCallback(latch));

            SessionManager.SyncManager.start();

            String userId = UserSession.account();
            WhiteBoardAPI.login(userId, UserSession.password());

            // The push alias is the account with every hyphen removed; for example, account
            // ab-12-c gives alias ab12c. The 1 is the sequence number passed to JPush.
            JPushInterface.setAlias(activityContext, 1, StringsKt.replace(UserSession.account(), "-", "", false));
          }
          break;
        }
      }
    }
  }
}
