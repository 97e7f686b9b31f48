/*
 * Screen where a signed-in user picks, creates or joins a team, either on first entry or when
 * switching teams, as isSwitchTeam reports. The team list comes from DepartmentRepository through
 * loadTeamList and reloads on every department event the repository reports. Picking a team or the
 * personal account calls enterTeam, whose server request on success leads to startLoading.
 * startLoading opens a non-cancelable progress dialog and starts seven loads and logins that share
 * one CountDownLatch, while a background thread waits on the latch and then calls finishLoading.
 * finishLoading broadcasts load_data_finish, which this screen's receiver answers by finishing,
 * and opens MainActivity only outside switch mode.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.activity.common.MainActivity;
import com.obtatro.efaceboard.adapter.TeamAdapter;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.constant.SessionPrefs;
import com.obtatro.efaceboard.function.account.AccountSession;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.request.message.GroupMessageFactory;
import com.obtatro.efaceboard.request.message.RosterMessageFactory;
import com.obtatro.efaceboard.request.team.DepartmentOperationRequest;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.ui.ToolbarHelper;
import kotlin.concurrent.ThreadsKt;
import kotlin.text.StringsKt;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ChooseTeamActivity extends BaseActivity {
    /**
     * Whether this screen was opened to switch teams; SwitchTeamFlag computes it once on first
     * read and the Kotlin lazy delegate caches it, so later reads return the same value.
     */
    private final Lazy switchTeamFlagDelegate = LazyKt.lazy(new SwitchTeamFlag(this));
    private final int layoutResId = R.layout.activity_choose_team;
    /**
     * Set by startLoading and read by the completion actions through progressDialogOf to dismiss
     * it; null until the first logged-in load.
     */
    private ProgressDialog progressDialog;
    /**
     * Map from view id to view, created on first use by findCachedViewById.
     */
    private HashMap viewCache;
    /**
     * Package-visible so TeamDataRefreshRunnable can clear and refill it.
     */
    final TeamAdapter teamAdapter = new TeamAdapter();
    /**
     * True when no personal team id is stored or the current team differs from it; fixed at
     * construction, so a team change made while this screen exists does not update it.
     */
    private final boolean teamIdChanged;

    /**
     * Kotlin reflection descriptor for the delegated isSwitchTeam property.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ChooseTeamActivity.class), "isSwitchTeam", "isSwitchTeam()Z"))};

    /**
     * True means switch mode; false is the login path that ends in MainActivity.
     */
    public final boolean isSwitchTeam() {
        return (Boolean) this.switchTeamFlagDelegate.getValue();
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutResId;
    }

    public ChooseTeamActivity() {
        long currentTeamId = UserSession.getCurrentTeamId();
        Long l = SessionPrefs.PERSONAL_TEAM_ID;
        // Example: stored personal id 10 and current team 10 gives false; current team 12, or no
        // stored personal id, gives true.
        this.teamIdChanged = l == null || currentTeamId != l.longValue();
    }

    /**
     * Closes this screen when the load_data_finish action arrives, which finishLoading sends once
     * any team load completes.
     */
    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        ChangeReceiver() {
        }

        @Override // com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver
        protected final void createIntentFilter(IntentFilter intentFilter) {
            Intrinsics.checkParameterIsNotNull(intentFilter, "filter");
            BroadcastHelper.addAction(intentFilter, "load_data_finish");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            String action = intent.getAction();
            // Both the hash and the string must match before finishing; a null or any other action
            // is ignored.
            if (action != null && action.hashCode() == 1422426351 && action.equals("load_data_finish")) {
                ChooseTeamActivity.this.finish();
            }
        }
    }

    @Override
    protected final void initView(Bundle bundle) {
        new ChangeReceiver().register(this, getLifecycle(), true);
        // Both modes use the same title and pass the two toolbar flags in opposite order.
        if (isSwitchTeam()) {
            ToolbarHelper.initToolbar(this, R.string.title_choose_team, false, true);
        } else {
            ToolbarHelper.initToolbar(this, R.string.title_choose_team, true, false);
        }
        // A row tap opens the switch confirmation unless, in switch mode, the row is the current
        // team.
        this.teamAdapter.setOnItemClickListener(new TeamItemClickHandler(this));
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).setLayoutManager(new LinearLayoutManager(this));
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter(this.teamAdapter);
        // The personal-account button shows on first entry, and in switch mode only when the
        // current team is not the stored personal team; e.g. switching while already in personal
        // team 10 hides it.
        if (!isSwitchTeam() || this.teamIdChanged) {
            AppCompatButton appCompatButton = (AppCompatButton) findCachedViewById(R.id.enter_personal_account);
            Intrinsics.checkExpressionValueIsNotNull(appCompatButton, "enter_personal_account");
            appCompatButton.setVisibility(View.VISIBLE);
        } else {
            AppCompatButton appCompatButton2 = (AppCompatButton) findCachedViewById(R.id.enter_personal_account);
            Intrinsics.checkExpressionValueIsNotNull(appCompatButton2, "enter_personal_account");
            appCompatButton2.setVisibility(View.GONE);
        }
        ((AppCompatButton) findCachedViewById(R.id.enter_personal_account)).setOnClickListener(new PersonalAccountClickListener(this));
        ((AppCompatButton) findCachedViewById(R.id.create_team)).setOnClickListener(new CreateTeamClickListener(this));
        ((AppCompatButton) findCachedViewById(R.id.join_team)).setOnClickListener(new JoinTeamClickListener(this));
        // Stored under this activity's key, so a later put with the same key replaces it; any
        // department event then reloads the list.
        DepartmentRepository.getListeners().put(getActivityKey(), new TeamSelectedAction(this));
    }

    @Override
    protected final void initData(Bundle bundle) {
        super.initData(bundle);
        loadTeamList();
    }

    private final void loadTeamList() {
        // The callback moves to the UI thread, clears the adapter and refills it from the
        // repository.
        DepartmentRepository.load(new TeamDataChangeAction(this));
    }

    /**
     * Static bridge so TeamSelectedAction can reach the private loader.
     */
    public static final void loadTeamList(ChooseTeamActivity chooseTeamActivity) {
        chooseTeamActivity.loadTeamList();
    }

    /**
     * Static bridge that lets the completion actions read the private dialog field.
     */
    public static final ProgressDialog progressDialogOf(ChooseTeamActivity chooseTeamActivity) {
        return chooseTeamActivity.progressDialog;
    }

    /**
     * Marks the session as loading, then asks the server to switch to teamId; TeamSwitchCallback
     * then either continues into startLoading or clears the loading flag and shows a retry alert.
     */
    public static final void enterTeam(ChooseTeamActivity activity, long teamId) {
        UserSession.setLoading(true);
        RequestBuilder<Long, Unit, ApiResult<Long, Unit>> switchWork = new DepartmentOperationRequest();
        Long[] params = {teamId};
        RequestBuilder switchTask = switchWork.setResultListener(true, new TeamSwitchCallback(params, activity));
        // A failed switch request is not retried.
        switchTask.retryCount = 0;
        switchTask.execute(Arrays.copyOf(params, 1));
    }

    public static final void startLoading(ChooseTeamActivity activity) {
        // Without a logged-in user the method returns at once, so no dialog opens and
        // finishLoading is never reached.
        if (UserSession.isLoggedIn()) {
            // The message depends on the mode; TeamProgressDialogConfigurer makes the dialog
            // non-cancelable, and the field lets the completion action dismiss it.
            activity.progressDialog = DialogsKt.indeterminateProgressDialog(activity,
                    Integer.valueOf(activity.isSwitchTeam() ? R.string.prompt_switch_team_loading
                    : R.string.prompt_login_loading), null, TeamProgressDialogConfigurer.INSTANCE);
            if (activity.isSwitchTeam()) {
                Context context = activity;
                // leave the previous team's sessions before logging in again
                SessionManager.SyncManager.stop();
                ImManager.disconnect(context);
                WhiteBoardAPI.logout();
                JPushInterface.deleteAlias(context, 0);
                // one count per data load and login below
                CountDownLatch latch = new CountDownLatch(7);
                // Non-daemon thread with default priority that blocks on the latch; starting it
                // before the loads is fine because a latch keeps countdowns made before await is
                // called.
                ThreadsKt.thread(true, false, null, null, -1, new LoadCompleteAction(latch, activity));
                ContactRepository.load(new AccountSession.ContactLoadCallback(latch));
                DepartmentRepository.load(new AccountSession.DepartmentLoadCallback(latch));
                ProjectRepository.load(new AccountSession.GroupLoadCallback(latch));
                TopicRepository.load(new AccountSession.RoomLoadCallback(latch));
                RequestBuilder<Unit, Unit, ApiResult<Unit, Unit>> syncWork = new RosterMessageFactory();
                Unit[] syncParams = new Unit[0];
                RequestBuilder syncTask = syncWork.setResultListener(false, new AccountSession.SwitchSyncCallback(syncParams, latch));
                // The roster request retries up to three times, the group message request below
                // not at all.
                syncTask.retryCount = 3;
                syncTask.execute(Arrays.copyOf(syncParams, 0));
                RequestBuilder<Unit, Unit, ApiResult<Unit, Unit>> extraWork = new GroupMessageFactory();
                Unit[] extraParams = new Unit[0];
                RequestBuilder extraTask = extraWork.setResultListener(false, new AccountSession.SwitchSyncExtraCallback(extraParams, latch));
                extraTask.retryCount = 0;
                extraTask.execute(Arrays.copyOf(extraParams, 0));
                // The IM login callback is the seventh latch holder.
                ImManager.connect(context, UserSession.account(), new AccountSession.ImLoginCallback(latch));
                SessionManager.SyncManager.start();
                String userId = UserSession.account();
                WhiteBoardAPI.login(userId, UserSession.password());
                // Push alias is the account with every hyphen removed, e.g. ab-12-c becomes ab12c.
                JPushInterface.setAlias(context, 1, StringsKt.replace(UserSession.account(), "-", "", false));
                // Keeps the switch path from running the first-login sequence below as well.
                return;
            }
            Context context = activity;
            // one count per data load and login below
            CountDownLatch latch = new CountDownLatch(7);
            // Same sequence as switch mode without the logout step, using the first-login sync
            // callbacks and LoginCompleteAction.
            ThreadsKt.thread(true, false, null, null, -1, new LoginCompleteAction(latch, activity));
            ContactRepository.load(new AccountSession.ContactLoadCallback(latch));
            DepartmentRepository.load(new AccountSession.DepartmentLoadCallback(latch));
            ProjectRepository.load(new AccountSession.GroupLoadCallback(latch));
            TopicRepository.load(new AccountSession.RoomLoadCallback(latch));
            RequestBuilder<Unit, Unit, ApiResult<Unit, Unit>> syncWork = new RosterMessageFactory();
            Unit[] syncParams = new Unit[0];
            RequestBuilder syncTask = syncWork.setResultListener(false, new AccountSession.SyncCallback(syncParams, latch));
            syncTask.retryCount = 3;
            syncTask.execute(Arrays.copyOf(syncParams, 0));
            RequestBuilder<Unit, Unit, ApiResult<Unit, Unit>> extraWork = new GroupMessageFactory();
            Unit[] extraParams = new Unit[0];
            RequestBuilder extraTask = extraWork.setResultListener(false, new AccountSession.SyncExtraCallback(extraParams, latch));
            extraTask.retryCount = 0;
            extraTask.execute(Arrays.copyOf(extraParams, 0));
            ImManager.connect(context, UserSession.account(), new AccountSession.ImLoginCallback(latch));
            SessionManager.SyncManager.start();
            String userId = UserSession.account();
            WhiteBoardAPI.login(userId, UserSession.password());
            JPushInterface.setAlias(context, 1, StringsKt.replace(UserSession.account(), "-", "", false));
        }
    }

    /**
     * Called on the latch-waiting thread after the dialog is dismissed: clears the loading flag,
     * broadcasts load_data_finish, and outside switch mode opens MainActivity carrying this
     * screen's is_first_login_tag extra, false when absent.
     */
    public static final void finishLoading(ChooseTeamActivity activity) {
        UserSession.setLoading(false);
        BroadcastHelper.send("load_data_finish");
        if (!activity.isSwitchTeam()) {
            AnkoInternals.internalStartActivity(activity, MainActivity.class,
                    new Pair[]{TuplesKt.to("is_first_login_tag",
                    activity.getIntent().getBooleanExtra("is_first_login_tag", false))});
        }
        activity.finish();
    }

    /**
     * Looks each id up once and caches it; a null lookup is stored too, but reads back as a miss,
     * so it is looked up again on the next call.
     */
    public final View findCachedViewById(int id) {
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
}
