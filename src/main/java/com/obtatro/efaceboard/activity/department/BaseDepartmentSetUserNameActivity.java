/*
 * Provides the shared screen where a user enters a name for a team, leaving the toolbar theme and
 * the submit action to subclasses. initView sets up the toolbar, shows the team name from the
 * launching intent prefixed with "@", wires the enter button to EnterClickListener and registers
 * ChangeReceiver. When a login-state change arrives while a user is logged in, the receiver tears
 * down the running services, reloads data behind a non-cancellable progress dialog and signs back
 * in. DismissDialogAfterLatch waits for the reloads, closes the dialog and broadcasts
 * load_data_finish, and the receiver answers that by finishing the activity.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.StringsKt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.function.account.AccountSession;
import com.obtatro.efaceboard.function.account.AccountSession.ChatLoadCallback;
import com.obtatro.efaceboard.function.account.AccountSession.ContactLoadCallback;
import com.obtatro.efaceboard.function.account.AccountSession.GroupLoadCallback;
import com.obtatro.efaceboard.function.account.AccountSession.LogoutCallback;
import com.obtatro.efaceboard.function.account.AccountSession.MemberAddCallback;
import com.obtatro.efaceboard.function.account.AccountSession.MemberRemoveCallback;
import com.obtatro.efaceboard.function.account.AccountSession.RoomLoadCallback;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.request.message.GroupMessageFactory;
import com.obtatro.efaceboard.request.message.RosterMessageFactory;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.ui.ToolbarHelper;
import kotlin.concurrent.ThreadsKt;
import org.jetbrains.anko.DialogsKt;

public abstract class BaseDepartmentSetUserNameActivity extends BaseActivity {
    public static final Companion Companion = new Companion((byte) 0);
    static final KProperty[] propertyRefs = {Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(BaseDepartmentSetUserNameActivity.class), "teamName",
            "getTeamName()Ljava/lang/String;"))};
    /**
     * Set by the receiver when a reload starts and read by the background waiter through the
     * static accessors below; it stays null until the first logged-in state change, so every
     * reader null-checks it.
     */
    private ProgressDialog progressDialog;
    /**
     * Resolved on the first getTeamName call rather than at construction, because the intent is
     * only read inside the initializer; later calls return that same first value.
     */
    private final Lazy teamName;
    /**
     * Fixed in the constructor and returned by the final getLayoutId, so every subclass shares
     * this layout.
     */
    private final int layoutResId;
    private HashMap viewCache;

    public BaseDepartmentSetUserNameActivity() {
        // Initializer for teamName; it reads the team_name string extra, and a missing extra
        // yields null.
        final class TeamNameInitializer extends Lambda implements Function0 {
            TeamNameInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return getIntent().getStringExtra("team_name");
            }
        }
        teamName = LazyKt.lazy(new TeamNameInitializer());
        layoutResId = R.layout.activity_department_set_user_name;
    }

    /**
     * Theme resource handed to ToolbarHelper.initToolbar in initView.
     */
    public abstract int getThemeId();

    /**
     * Called by EnterClickListener only after the user_name field holds non-blank text; the
     * subclass must read the field itself, since nothing is passed in.
     */
    public abstract void submitUserName();

    /**
     * These static accessors let DismissDialogAfterLatch, a separate class, read and write the
     * private progressDialog.
     */
    public static final ProgressDialog getProgressDialog(BaseDepartmentSetUserNameActivity baseDepartmentSetUserNameActivity) {
        return baseDepartmentSetUserNameActivity.progressDialog;
    }

    public static final void setProgressDialog(BaseDepartmentSetUserNameActivity baseDepartmentSetUserNameActivity, ProgressDialog progressDialog) {
        baseDepartmentSetUserNameActivity.progressDialog = progressDialog;
    }

    /**
     * Looks each view up once and serves later requests for the same id from viewCache, which is
     * created on first use. A lookup that returns null is stored as null, and because a null get
     * counts as a miss, that id is looked up again on the next call.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected final int getLayoutId() {
        return layoutResId;
    }

    @Override
    protected void initView(Bundle bundle) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, getThemeId(), true, true);
        TextView textView = (TextView) findCachedViewById(R.id.team_name);
        Intrinsics.checkExpressionValueIsNotNull((Object) textView, "team_name");
        // With a team_name extra of Design the label reads @Design; with no extra, Java string
        // concatenation produces @null.
        textView.setText((CharSequence) ("@" + getTeamName()));
        ((AppCompatButton) findCachedViewById(R.id.enter_team)).setOnClickListener(new EnterClickListener(
                (BaseDepartmentSetUserNameActivity) this));
        // The receiver is given this activity's Lifecycle together with the context.
        new ChangeReceiver().register((Context) this, getLifecycle(), true);
    }

    protected final String getTeamName() {
        return (String) teamName.getValue();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(byte b) {
            this();
        }
    }

    private final class ChangeReceiver extends LifecycleBroadcastReceiver {

        public ChangeReceiver() {
        }

        @Override
        protected final void createIntentFilter(IntentFilter intentFilter) {
            // Only these two actions are registered, and the switch in onReceive handles exactly
            // these two.
            Intrinsics.checkParameterIsNotNull(intentFilter, "filter");
            BroadcastHelper.addAction(intentFilter, "login_state_change");
            BroadcastHelper.addAction(intentFilter, "load_data_finish");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            String action = intent.getAction();
            if (action != null) {
                // The switch first narrows by the action's hash, and each case still compares the
                // full string with equals, so a different action that happens to share a hash is
                // ignored.
                switch (action.hashCode()) {
                    case 187679796:
                        if (action.equals("login_state_change")) {
                            // A state change with no logged-in user does nothing; only a logged-in
                            // user triggers the teardown and reload.
                            if (UserSession.INSTANCE.isLoggedIn()) {
                                // The dialog is stored before any work begins so the waiter thread
                                // can find it, and DisableDialogCancel keeps the user from
                                // dismissing it.
                                setProgressDialog(BaseDepartmentSetUserNameActivity.this, DialogsKt
                                        .indeterminateProgressDialog(BaseDepartmentSetUserNameActivity.this, Integer.valueOf(R.string.prompt_switch_team_loading),
                                                null, DisableDialogCancel.INSTANCE));
                                Context appContext = (Context) BaseDepartmentSetUserNameActivity.this;
                                // Teardown runs before the reload in this order: stop sync,
                                // disconnect IM, log out of the whiteboard, and remove the push
                                // alias.
                                SessionManager.SyncManager.stop();
                                ImManager.disconnect(appContext);
                                WhiteBoardAPI.logout();
                                JPushInterface.deleteAlias(appContext, 0);
                                // one count per reload task below: four repositories, two requests and the IM login
                                final CountDownLatch countDownLatch = new CountDownLatch(7);
                                // The waiter runs on a thread of its own rather than blocking the main thread
                                // on await.
                                ThreadsKt.thread(true, false, null, null, -1, new DismissDialogAfterLatch(BaseDepartmentSetUserNameActivity.this, countDownLatch));
                                // Every load receives the same latch, and the waiter unblocks only
                                // after seven countDown calls on it, so the dialog stays up until
                                // all seven tasks report back.
                                ContactRepository.load(new ContactLoadCallback(countDownLatch));
                                DepartmentRepository.load(new GroupLoadCallback(countDownLatch));
                                ProjectRepository.load(new ChatLoadCallback(countDownLatch));
                                TopicRepository.load(new RoomLoadCallback(countDownLatch));
                                // The roster request is given a retry count of 3 and the group
                                // request below is given 0; each is executed with an empty
                                // argument array.
                                RequestBuilder requestBuilder = new RosterMessageFactory();
                                Unit[] unitArr = new Unit[0];
                                RequestBuilder rosterRequest = requestBuilder.setResultListener(false, new MemberAddCallback(unitArr, countDownLatch));
                                rosterRequest.retryCount = 3;
                                rosterRequest.execute(Arrays.copyOf(unitArr, 0));
                                RequestBuilder requestBuilder2 = new GroupMessageFactory();
                                Unit[] unitArr2 = new Unit[0];
                                RequestBuilder groupRequest = requestBuilder2.setResultListener(false,
                                        new MemberRemoveCallback(unitArr2, countDownLatch));
                                groupRequest.retryCount = 0;
                                groupRequest.execute(Arrays.copyOf(unitArr2, 0));
                                // IM reconnects with the current account, and its callback holds
                                // the latch for the seventh task.
                                ImManager.connect(appContext, UserSession.account(),
                                        new LogoutCallback(countDownLatch));
                                // Sync start and whiteboard login happen immediately here, not
                                // after the latch opens.
                                SessionManager.SyncManager.start();
                                WhiteBoardAPI.login(UserSession.account(), UserSession.password());
                                // The new push alias is the account with every hyphen removed, so
                                // ab-12-c becomes ab12c.
                                JPushInterface.setAlias(appContext, 1, StringsKt.replace(UserSession.account(),
                                        "-", "", false));
                                return;
                            }
                            return;
                        }
                        return;
                    case 1422426351:
                        if (!action.equals("load_data_finish")) {
                            return;
                        }
                        // The waiter sends this action once the reload finishes, so this screen
                        // closes after the team switch has loaded.
                        finish();
                        return;
                    default:
                        return;
                }
            }
        }
    }
}
