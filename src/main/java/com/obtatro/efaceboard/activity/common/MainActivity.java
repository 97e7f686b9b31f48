/*
 * Runs the main team screen. It sets up a toolbar that shows the current team's name and opens the
 * invite-code screen, and it watches the whiteboard connection to show or hide a network banner.
 * It also reacts to department events by offering a tick-out or team-switch prompt. Logout, team
 * switch and data reload are coordinated through app-wide broadcasts, which the inner receiver
 * turns into a jump to the login screen or a recreate of this activity. A team switch tears down
 * the sync, IM, whiteboard and push sessions, starts seven reloads, and waits on a latch in a
 * worker thread before broadcasting that loading finished. Both listeners are registered under
 * this activity's key in initView, and the department one is removed again in onDestroy.
 */
package com.obtatro.efaceboard.activity.common;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.user.LoginActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.fragment.user.FirstLoginDialog;
import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.callback.FragmentCallback;
import com.obtatro.efaceboard.function.navigation.ActivityGuard;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.constant.SessionPrefs;
import com.obtatro.efaceboard.repository.ChatStore;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.message.GroupMessageFactory;
import com.obtatro.efaceboard.request.message.RosterMessageFactory;
import com.obtatro.efaceboard.request.user.ClearDataRequest;
import com.obtatro.efaceboard.request.team.DepartmentOperationRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;
import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.base.android.library.ui.ToolbarHelper;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import kotlin.concurrent.ThreadsKt;
import kotlin.text.StringsKt;
import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Main screen; it also acts as a FragmentCallback so hosted fragments can switch the toolbar
 * between back-navigation mode and team-title mode.
 */
public final class MainActivity extends BaseActivity implements FragmentCallback {
    /**
     * Status bar color read from the window in initView, before the light-status-bar flags are
     * applied.
     */
    private int originalStatusBarColor;
    /**
     * Progress dialog shown during a team switch. It is set and read through the static accessors
     * so the anonymous callbacks and the waiter thread can reach it, and it is dismissed in
     * onDestroy if still showing.
     */
    private ProgressDialog progressDialog;
    private final int layoutId = R.layout.activity_main;
    /**
     * Lazily created map from view id to found view, filled by getViewById.
     */
    private HashMap viewCache;

    /** Shows the tick-out prompt; confirming it logs the user out. */
    public static final void showTickOutDialog(final MainActivity activity) {
        DialogsKt.alert(activity, new Function1() {

            @Override
            public final Object invoke(Object p1) {
                AlertBuilder builder = (AlertBuilder) p1;
                Intrinsics.checkParameterIsNotNull(builder, "$receiver");
                String s = activity.getString(R.string.prompt_tick_out_team);
                Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.prompt_tick_out_team)");
                builder.setTitle((CharSequence) s);
                AlertBuilderKt.okButton(builder, new Function1() {

                    @Override
                    public final Object invoke(Object p1) {
                        Intrinsics.checkParameterIsNotNull((DialogInterface) p1, "it");
                        // Local account data is cleared before the user_logout broadcast, so by
                        // the time ChangeReceiver opens the login screen the session is already
                        // gone; the cancel button of the switch prompt repeats this same sequence.
                        new ClearDataRequest().execute(new Unit[0]);
                        Context context = activity;
                        SessionCache.INSTANCE.clear();
                        UserSession.clear();
                        SessionManager.SyncManager.stop();
                        ImManager.disconnect(context);
                        WhiteBoardAPI.logout();
                        JPushInterface.deleteAlias(context, 0);
                        // Handled by ChangeReceiver, which starts LoginActivity in a fresh task
                        // and finishes this activity.
                        BroadcastHelper.send("user_logout");
                        return Unit.INSTANCE;
                    }
                });
                builder.show();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Consumes a pending meeting-invite payload that the application object holds under
     * notify_meeting_invite_tag. Because removeAttribute takes it out, each payload opens its
     * topic at most once, even though this runs from both initData and onNewIntent.
     */
    private final void handleInviteNotification() {
        final Application app = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(app, "application");
        Bundle bundle = null;
        // If the application is not a MyApplication, or the stored value is not a Bundle, bundle
        // stays null and nothing is launched.
        if (app instanceof MyApplication) {
            Object extra = ((MyApplication) app).removeAttribute("notify_meeting_invite_tag");
            if (extra instanceof Bundle) {
                bundle = (Bundle) extra;
            }
        }

        if (bundle != null) {
            // A missing is_show_alert_tag reads as false, the Bundle default.
            ActivityLauncher.launchTopic(this, bundle.getString("topic_id_tag"), null, bundle.getBoolean("is_show_alert_tag"), null);
        }
    }

    /**
     * Returns a view by id and calls findViewById only on a cache miss. For example, the first
     * lookup of R.id.toolbar searches the hierarchy and stores the result, and later lookups
     * return the stored view. A null result is stored too, but since get then returns null, the
     * next call searches again.
     */
    public final View getViewById(final int id) {
        Object view = null;
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        // The int id is boxed to an Integer key for both get and put.
        view = this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return (View) view;
    }

    @Override
    protected final void initView(final Bundle bundle) {
        ToolbarHelper.initToolbar(this, R.string.app_name, false, false);

        final Window window = getWindow();
        Intrinsics.checkExpressionValueIsNotNull(window, "window");
        // Captured before any flags below change the window's look.
        this.originalStatusBarColor = window.getStatusBarColor();

        // The light-status-bar flag needs API 23; older devices keep the default status bar and
        // toolbar padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final Window window2 = getWindow();
            Intrinsics.checkExpressionValueIsNotNull(window2, "window");
            View decorView = window2.getDecorView();
            Intrinsics.checkExpressionValueIsNotNull(decorView, "window.decorView");
            // Lay out behind a light status bar.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            Toolbar toolbar = (Toolbar) getViewById(R.id.toolbar);
            Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
            // Because the layout now extends under the status bar, fitsSystemWindows pads the
            // toolbar so its contents sit below it.
            toolbar.setFitsSystemWindows(true);
        }
        Toolbar toolbar = (Toolbar) getViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        toolbar.setNavigationIcon((Drawable) VectorDrawableCompat.create(getResources(), R.drawable.ic_assignment_grey_600_24dp, null));
        // The activity title becomes the invite-code hint while the custom toolbar_title view is
        // hidden just below.
        setTitle(getString(R.string.hint_enter_invite_code));

        ((Toolbar) getViewById(R.id.toolbar)).setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(MainActivity.this, EnterInviteCodeActivity.class, new Pair[0]);
            }
        });
        ((Toolbar) getViewById(R.id.toolbar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(MainActivity.this, EnterInviteCodeActivity.class, new Pair[0]);
            }
        });
        TextView textView = (TextView) getViewById(R.id.toolbar_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "toolbar_title");
        textView.setVisibility(View.GONE);

        // The local named userId holds the current team id; it is compared with
        // SessionPrefs.savedUserId to decide where the team name comes from.
        long userId = UserSession.getCurrentTeamId();
        Long savedUserId = SessionPrefs.savedUserId;
        // When no saved id exists or it differs, the name comes from an asynchronous department
        // load; otherwise the cached team name is shown at once. Example: saved 42 and current 42
        // gives the cached name, while saved null or 7 triggers the load.
        if (savedUserId == null || userId != savedUserId.longValue()) {
            DepartmentRepository.loadDepartment(UserSession.getCurrentTeamId(), new Function1() {

                @Override
                public final Object invoke(Object p1) {
                    Department department = (Department) p1;
                    TextView toolbarTitleTextView = (TextView) getViewById(R.id.toolbar_title);
                    Intrinsics.checkExpressionValueIsNotNull(toolbarTitleTextView, "toolbar_title");
                    // A null department leaves the title empty.
                    toolbarTitleTextView.setText(department != null ? department.name : null);
                    return Unit.INSTANCE;
                }
            });
        } else {
            TextView toolbarTextView = (TextView) getViewById(R.id.toolbar_title);
            Intrinsics.checkExpressionValueIsNotNull(toolbarTextView, "toolbar_title");
            toolbarTextView.setText(UserSession.getTeamName());
        }
        // Registered under this activity's key; each callback posts its view changes to the UI
        // thread with runOnUiThread.
        WhiteBoardAPI.addOnNetworkStateListener(getActivityKey(), new OnNetworkStateListener() {
            @Override
            public final void onLoginSuccess() {
                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        TextView textView = (TextView) getViewById(R.id.network_text);
                        if (textView != null) {
                            // A successful login hides the network banner.
                            textView.setVisibility(View.GONE);
                        }
                    }
                });
            }

            @Override
            public final void onDisconnect(final int code, String method) {

                runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {

                        TextView textView;
                        // Code 9 shows the server-overload text, code 10 returns early and leaves
                        // the banner as it was, and any other code shows the reconnecting text. In
                        // the non-10 cases the banner is then made visible; for example,
                        // onDisconnect(9, …) ends with the overload text showing.
                        switch (code) {
                            case 9:
                                textView = (TextView) getViewById(R.id.network_text);
                                if (textView != null) {
                                    textView.setText(R.string.prompt_server_overload);
                                }
                                break;
                            case 10:
                                return;
                            default:
                                textView = (TextView) getViewById(R.id.network_text);
                                if (textView != null) {
                                    textView.setText(R.string.prompt_reconnect_network_now);
                                }
                                break;
                        }
                        textView = (TextView) getViewById(R.id.network_text);
                        if (textView != null) {
                            textView.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        });
        // Department listener kept in the repository's map under this activity's key and removed
        // in onDestroy; op1 is an event code and op2 the affected department.
        DepartmentRepository.getListeners().put(getActivityKey(), new Function2() {
                    @Override
                    public final Object invoke(Object op1, Object op2) {
                        final int code = ((Number) op1).intValue();
                        final Department department = (Department) op2;
                        Intrinsics.checkParameterIsNotNull(department, "department");
                        // Event 3 on the current team opens the tick-out prompt. Event 5 on a
                        // different team, while the user is not in a team, opens the switch
                        // prompt. Every other code, or a department that does not match, is
                        // ignored. Both prompts are shown on the UI thread.
                        switch (code) {
                            case 3:
                                if (department.id == UserSession.getCurrentTeamId()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            showTickOutDialog(MainActivity.this);
                                        }
                                    });
                                    break;
                                }
                                break;
                            case 5:
                                if (department.id != UserSession.getCurrentTeamId() && !UserSession.isInTeam()) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public final void run() {
                                            MainActivity.showSwitchTeamDialog(MainActivity.this, department);
                                        }
                                    });
                                    break;
                                }
                                break;
                        }
                        return Unit.INSTANCE;
                    }

                });

        // Receiver bound to this activity's lifecycle; it handles the logout, wx_login_* and
        // load_data_finish broadcasts in ChangeReceiver.onReceive.
        ChangeReceiver changeReceiver = new ChangeReceiver();
        Context contextObj = this;
        Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
        changeReceiver.register(contextObj, lifecycle, true);
        // Asks the push library for its permissions once the screen is set up.
        JPushInterface.requestPermission(contextObj);
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    protected final void setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Window features must be requested before any content is added to the window; below
            // Lollipop the request is skipped.
            getWindow().requestFeature(12);
        }
        // Records guide page version 2 in the default preferences each time the window is set up.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("guide_page_version_tag", 2).apply();
    }

    @Override
    protected final void initData(final Bundle savedInstanceState) {
        // The first-login dialog appears only for a logged-in user with a null or empty user name
        // whose launching intent carries is_first_login_tag set to true.
        if (UserSession.isLoggedIn()) {
            CharSequence userName = UserSession.getUserName();
            if ((userName == null || userName.length() == 0) && getIntent().getBooleanExtra("is_first_login_tag", false)) {
                new FirstLoginDialog().show(getSupportFragmentManager(), getActivityKey());
                // Removing the extra means a later recreate, such as the one triggered by
                // load_data_finish, reuses the intent without showing the dialog again.
                getIntent().removeExtra("is_first_login_tag");
            }
        }
        ActivityGuard.guard(this);
        handleInviteNotification();
    }

    @Override
    public final void showBackNavigation() {
        // Turns on the up arrow and hides the team title; the navigation icon is set again, and a
        // tap on the toolbar still opens the invite-code screen.
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        TextView toobarTextView = (TextView) getViewById(R.id.toolbar_title);
        Intrinsics.checkExpressionValueIsNotNull(toobarTextView, "toolbar_title");
        toobarTextView.setVisibility(View.GONE);
        Toolbar toobar = (Toolbar) getViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toobar, "toolbar");
        toobar.setNavigationIcon((Drawable) VectorDrawableCompat.create(getResources(), R.drawable.ic_assignment_grey_600_24dp, null));
        ((Toolbar) getViewById(R.id.toolbar)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                AnkoInternals.internalStartActivity(MainActivity.this, EnterInviteCodeActivity.class, new Pair[0]);
            }
        });
    }

    @Override
    public final void hideBackNavigation() {
        // Reverses showBackNavigation: the up arrow is turned off, the team title is shown, the
        // icon is removed and the toolbar click listener is cleared, so tapping the toolbar does
        // nothing in this mode.
        android.support.v7.app.ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
        TextView textView = (TextView) getViewById(R.id.toolbar_title);
        Intrinsics.checkExpressionValueIsNotNull(textView, "toolbar_title");
        textView.setVisibility(View.VISIBLE);
        Toolbar toolbar = (Toolbar) getViewById(R.id.toolbar);
        Intrinsics.checkExpressionValueIsNotNull(toolbar, "toolbar");
        toolbar.setNavigationIcon((Drawable) null);
        ((Toolbar) getViewById(R.id.toolbar)).setOnClickListener((View.OnClickListener) null);
    }

    @Override
    protected final void onDestroy() {
        // Removing the department listener keeps the repository from calling into this activity
        // after it is destroyed; dismissing a still-showing progress dialog keeps its window from
        // outliving the activity.
        DepartmentRepository.getListeners().remove(getActivityKey());
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    protected final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleInviteNotification();
    }

    @Override
    protected final void onStart() {
        // Sync is started on every start, before the base class runs; the team-switch flow also
        // stops and restarts it.
        SessionManager.SyncManager.start();
        super.onStart();
    }

    private final class ChangeReceiver extends LifecycleBroadcastReceiver {

        @Override
        protected final void createIntentFilter(IntentFilter intentFilter) {
            Intrinsics.checkParameterIsNotNull(intentFilter, "filter");
            BroadcastHelper.addAction(intentFilter, "user_logout");
            BroadcastHelper.addAction(intentFilter, "wx_login_failed");
            BroadcastHelper.addAction(intentFilter, "wx_login_success");
            BroadcastHelper.addAction(intentFilter, "load_data_finish");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");

            String action1 = intent.getAction();
            // Intents without an action are ignored.
            if (action1 == null)
                return;


            switch (action1) {
                case "user_logout":
                    // NEW_TASK with CLEAR_TASK empties the back stack so the login screen is the
                    // only activity left, and finish ends this one.
                    Intent intent1 = new Intent(MainActivity.this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    MainActivity.this.startActivity(intent1);
                    MainActivity.this.finish();
                    break;
                case "wx_login_success":
                    // A successful bind tells other screens that the user info changed and shows a
                    // confirmation toast.
                    BroadcastHelper.send("user_info_changed");
                    Toast toast = Toast.makeText(MainActivity.this, R.string.success_bind, Toast.LENGTH_SHORT);
                    toast.show();
                    break;
                case "wx_login_failed":
                    String stringExtra = intent.getStringExtra("error_message_tag");
                    // A failure toast appears only if the intent carries an error message.
                    if (stringExtra != null) {
                        Toast toast1 = Toast.makeText(MainActivity.this, (CharSequence) stringExtra, Toast.LENGTH_SHORT);
                        toast1.show();
                    }
                    break;
                case "load_data_finish":
                    // Sent by the team-switch waiter thread once every reload has reported;
                    // recreating rebuilds the screen with the new team's data.
                    MainActivity.this.recreate();
                    break;
                default:
                    break;
            }
        }
    }

    /** Brings this screen to the front and asks whether to switch to the given team. */
    public static void showSwitchTeamDialog(final MainActivity activity, final Department department) {

        // CLEAR_TOP removes activities stacked above MainActivity, so the prompt is shown over
        // this screen.
        Intent intent = new Intent((Context) activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        DialogsKt.alert((Context) activity, new Function1() {

            @Override
            public final Object invoke(Object p1) {
                AlertBuilder builder = (AlertBuilder) p1;
                Intrinsics.checkParameterIsNotNull(builder, "$receiver");
                String s = activity.getString(R.string.prompt_switch_team_message);
                Intrinsics.checkExpressionValueIsNotNull(s, "getString(R.string.prompt_switch_team_message)");
                builder.setTitle((CharSequence) s);
                AlertBuilderKt.okButton(builder, new Function1() {

                    @Override
                    public final Object invoke(Object p1) {
                        Intrinsics.checkParameterIsNotNull((DialogInterface) p1, "it");
                        // Passed as the first argument of setResultListener; the roster and group
                        // requests below pass false there.
                        boolean blocking = true;
                        RequestBuilder operationRequest = new DepartmentOperationRequest();
                        Long[] id = {department.id};
                        RequestBuilder requestInstance = operationRequest.setResultListener(blocking, new ResponseCallback() {

                            @Override
                            public final void onResult(ApiModel session) {
                                Intrinsics.checkExpressionValueIsNotNull(session, "it");
                                ApiResponse res = (ApiResult) session;
                                Intrinsics.checkExpressionValueIsNotNull(res, "it");
                                // On success while logged in, a non-cancelable progress dialog is
                                // shown and stored in the field, the old sessions are torn down,
                                // and the reloads start. If the user is no longer logged in,
                                // nothing further happens; a failed response shows a retry alert
                                // instead.
                                if (res.success) {
                                    if (UserSession.isLoggedIn()) {
                                        MainActivity.setProgressDialog(activity, DialogsKt.indeterminateProgressDialog(activity, Integer.valueOf(R.string.prompt_switch_team_loading), null, ProgressDialogConfigurer.INSTANCE));
                                        Context context = activity;
                                        SessionManager.SyncManager.stop();
                                        ImManager.disconnect(context);
                                        WhiteBoardAPI.logout();
                                        JPushInterface.deleteAlias(context, 0);

                                        // Counts down once for each of the seven reloads started below.
                                        final CountDownLatch latch = new CountDownLatch(7);
                                        // Kotlin thread with start true, not a daemon, no class
                                        // loader, no name and default priority. Its block waits
                                        // for the latch, cancels the progress dialog if it is
                                        // still showing, then broadcasts load_data_finish so
                                        // ChangeReceiver recreates the activity. Until all seven
                                        // loads report, it keeps waiting and the dialog stays up.
                                        ThreadsKt.thread(true, false, null, null, -1, new Function0() {

                                            @Override
                                            public final Object invoke() {
                                                try {
                                                    latch.await();
                                                } catch (InterruptedException e) {
                                                    // An interrupt is rethrown unchanged, which ends the
                                                    // thread before the dialog is touched or the
                                                    // broadcast is sent.
                                                    throw rethrow(e);
                                                }
                                                ProgressDialog dialog = MainActivity.getProgressDialog(activity);
                                                if (dialog != null && dialog.isShowing()) {
                                                    dialog.cancel();
                                                }
                                                BroadcastHelper.send("load_data_finish");
                                                return Unit.INSTANCE;
                                            }
                                        });
                                        // Each repository callback ignores its Boolean result and
                                        // counts down, so a failed load releases the latch just
                                        // like a successful one.
                                        ContactRepository.load(new Function1() {

                                            @Override
                                            public final Object invoke(Object p1) {
                                                ((Boolean) p1).booleanValue();
                                                latch.countDown();
                                                return Unit.INSTANCE;
                                            }
                                        });
                                        DepartmentRepository.load(new Function1() {

                                            @Override
                                            public final Object invoke(Object p1) {
                                                ((Boolean) p1).booleanValue();
                                                latch.countDown();
                                                return Unit.INSTANCE;
                                            }
                                        });
                                        ProjectRepository.load(new Function1() {

                                            @Override
                                            public final Object invoke(Object p1) {
                                                ((Boolean) p1).booleanValue();
                                                latch.countDown();
                                                return Unit.INSTANCE;
                                            }
                                        });
                                        TopicRepository.load(new Function1() {

                                            @Override
                                            public final Object invoke(Object p1) {
                                                ((Boolean) p1).booleanValue();
                                                latch.countDown();
                                                return Unit.INSTANCE;
                                            }
                                        });

                                        RequestBuilder factory = new RosterMessageFactory();
                                        Unit[] params = new Unit[0];
                                        RequestBuilder rosterBuilder = factory.setResultListener(false, new ResponseCallback() {

                                            @Override
                                            public final void onResult(ApiModel session) {
                                                Intrinsics.checkExpressionValueIsNotNull(session, "it");
                                                latch.countDown();
                                            }

                                        });
                                        // The roster request gets retryCount 3 and the group
                                        // request below gets 0; either callback counts down
                                        // whatever the response.
                                        rosterBuilder.retryCount = 3;
                                        rosterBuilder.execute(Arrays.copyOf(params, 0));

                                        RequestBuilder requs = new GroupMessageFactory();
                                        Unit[] params2 = new Unit[0];
                                        RequestBuilder builder = requs.setResultListener(false, new ResponseCallback() {

                                            @Override
                                            public final void onResult(ApiModel session) {
                                                Intrinsics.checkExpressionValueIsNotNull(session, "it");
                                                latch.countDown();
                                            }

                                        });
                                        builder.retryCount = 0;
                                        builder.execute(Arrays.copyOf(params2, 0));

                                        // ImManager calls back once the IM connection answers,
                                        // connected or not, so the chats' load counts down either
                                        // way.
                                        ImManager.connect(context, UserSession.account(), new Function0() {

                                            @Override
                                            public final Object invoke() {
                                                ChatStore.load(new Function1() {

                                                    @Override
                                                    public final Object invoke(Object p1) {
                                                        ((Boolean) p1).booleanValue();
                                                        latch.countDown();
                                                        return Unit.INSTANCE;
                                                    }
                                                });
                                                return Unit.INSTANCE;
                                            }
                                        });
                                        // After the teardown, sync restarts and the whiteboard
                                        // logs in with the stored account and password.
                                        SessionManager.SyncManager.start();
                                        String uid = UserSession.account();
                                        WhiteBoardAPI.login(uid, UserSession.password());
                                        // The push alias is the account with every hyphen removed,
                                        // so "ab-12-c" becomes "ab12c"; 1 here and 0 in
                                        // deleteAlias are the sequence numbers handed to the push
                                        // library.
                                        JPushInterface.setAlias(context, 1, StringsKt.replace(UserSession.account(), "-", "", false));
                                        return;
                                    }
                                } else {
                                    DialogsKt.alert(activity, R.string.failed_operate_retry).show();
                                }
                            }
                        });
                        requestInstance.retryCount = 0;
                        // The single department id is the request's only parameter, and retryCount
                        // 0 sends it once.
                        requestInstance.execute(Arrays.copyOf(id, 1));
                        return Unit.INSTANCE;
                    }

                });
                // Declining the switch logs the user out with the same teardown as the tick-out
                // prompt.
                AlertBuilderKt.cancelButton(builder, new Function1() {

                    @Override
                    public final Object invoke(Object p1) {
                        Intrinsics.checkParameterIsNotNull((DialogInterface) p1, "it");
                        new ClearDataRequest().execute(new Unit[0]);
                        Context context = activity;
                        SessionCache.INSTANCE.clear();
                        UserSession.clear();
                        SessionManager.SyncManager.stop();
                        ImManager.disconnect(context);
                        WhiteBoardAPI.logout();
                        JPushInterface.deleteAlias(context, 0);
                        BroadcastHelper.send("user_logout");
                        return Unit.INSTANCE;
                    }

                });
                builder.show();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Static accessors let the nested callbacks and the waiter thread set and read the given
     * activity's private progressDialog.
     */
    public static void setProgressDialog(MainActivity activity, ProgressDialog dialog) {
        activity.progressDialog = dialog;
    }

    public static ProgressDialog getProgressDialog(MainActivity activity) {
        return activity.progressDialog;
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The generic cast is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type lets callers write throw rethrow(e).
        throw (T) thrown;
    }
}
