/*
 * Shows the team found for an invite code and drives joining it. initView registers a
 * ChangeReceiver bound to the activity's lifecycle, then requests the department by the invite's
 * code. OnDepartmentLoaded fills the views, stores the department and lets JoinButtonBinder wire
 * the join button. A direct join goes through loadDepartmentInfo and JoinLoginStateCallback, whose
 * success broadcast makes ChangeReceiver tear down and rebuild the session services under a
 * progress dialog. ReloadDismissDialogAction waits for the reload, dismisses the dialog and
 * broadcasts load_data_finish, on which the receiver finishes the activity. The static accessors
 * let the package's helper classes read and write the private dialog and department fields.
 */
package com.obtatro.efaceboard.activity.department;

import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.function.account.AccountSession;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager.SyncManager;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.InviteInfo;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.department.DepartmentByCodeRequest;
import com.obtatro.efaceboard.request.message.GroupMessageFactory;
import com.obtatro.efaceboard.request.message.RosterMessageFactory;
import com.obtatro.efaceboard.request.team.JoinTeamRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.ui.ToolbarHelper;
import kotlin.concurrent.ThreadsKt;
import kotlin.text.StringsKt;
import org.jetbrains.anko.internals.AnkoInternals;

public final class DepartmentInviteCodeResultActivity extends BaseActivity {

    public DepartmentInviteCodeResultActivity() {
        this.layoutId = R.layout.activity_department_invite_code_result;
    }

    /**
     * Maps view ids to views found by findCachedView; it is created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Set when a login_state_change broadcast arrives while logged in; ReloadDismissDialogAction
     * reads it and cancels it after the reload.
     */
    private ProgressDialog progressDialog;
    /**
     * Null until the department-by-code request succeeds; OnDepartmentLoaded sets it before the
     * join button gets a listener, so the click handlers can rely on it.
     */
    private Department department;
    private final int layoutId;

    /**
     * These static accessors let the helper classes in this package reach the private fields.
     */
    public static final ProgressDialog getProgressDialog(DepartmentInviteCodeResultActivity activity) {
        return activity.progressDialog;
    }

    public static final void setProgressDialog(DepartmentInviteCodeResultActivity activity, ProgressDialog progressDialog) {
        activity.progressDialog = progressDialog;
    }

    public static final Department getDepartment(DepartmentInviteCodeResultActivity activity) {
        return activity.department;
    }

    public static final void setDepartment(DepartmentInviteCodeResultActivity activity, Department department) {
        activity.department = department;
    }

    // requests joining the team and broadcasts the login state change on success
    public static final void loadDepartmentInfo(DepartmentInviteCodeResultActivity activity, long teamId) {
        RequestBuilder<Long, Unit, ApiResult<Long, Unit>> joinRequest = new JoinTeamRequest();
        // The team id is wrapped in a one-element array that is shared with the callback and
        // passed to execute as a copy.
        Long[] params = {teamId};
        RequestBuilder request = joinRequest.setResultListener(true,
                new JoinLoginStateCallback(params, activity));
        // Set to 0 here, while the roster request in ChangeReceiver gets 3.
        request.retryCount = 0;
        request.execute(Arrays.copyOf(params, 1));
    }

    public static final void startJoinSetUserName(DepartmentInviteCodeResultActivity activity, InviteInfo inviteInfo) {
        Pair[] extras = new Pair[2];
        extras[0] = TuplesKt.to("invite_info_tag", inviteInfo);
        Department department = activity.department;
        // team_name is null when the department has not been loaded yet.
        String teamName = department != null ? department.name : null;
        extras[1] = TuplesKt.to("team_name", teamName);
        AnkoInternals.internalStartActivity(activity, JoinDepartmentSetUserNameActivity.class, extras);
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final View findCachedView(int viewId) {
        // Lookups are keyed by the boxed id. A null result from findViewById is stored but reads
        // back as null, so a missing view is searched for again on every call.
        if (viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) viewCache.get(viewId);
        if (view == null) {
            view = findViewById(viewId);
            viewCache.put(viewId, view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar(this, R.string.title_department_invite_code, false, true);
        ChangeReceiver receiver = new ChangeReceiver();
        Lifecycle lifecycle = getLifecycle();
        // The receiver handles both the login change that follows a successful join and the
        // load_data_finish that closes this screen.
        receiver.register(this, lifecycle, true);
        InviteInfo inviteInfo = (InviteInfo) getIntent().getParcelableExtra("invite_info_tag");
        // The binder runs only after the department request succeeds, so the join button has no
        // listener until then.
        Function0 onLoaded = new JoinButtonBinder(this, inviteInfo);
        RequestBuilder<String, Department, ApiResult<String, Department>> departmentRequest = new DepartmentByCodeRequest();
        // The invite code is the only request parameter.
        String[] params = {inviteInfo.code};
        RequestBuilder request = departmentRequest.setResultListener(true,
                new OnDepartmentLoaded(params, this, inviteInfo, onLoaded));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(params, 1));
    }

    final class ChangeReceiver extends LifecycleBroadcastReceiver {
        public ChangeReceiver() {
        }

        DepartmentInviteCodeResultActivity getActivity() {
            return DepartmentInviteCodeResultActivity.this;
        }

        @Override
        protected final void createIntentFilter(IntentFilter filter) {
            BroadcastHelper.addAction(filter, "login_state_change");
            BroadcastHelper.addAction(filter, "load_data_finish");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Intents without an action are ignored.
            if (action == null) {
                return;
            }
            // The switch narrows by hash code and equals confirms the action, since different
            // strings can share a hash; an action matching neither string does nothing.
            switch(action.hashCode()) {
                case 1422426351:
                    if (action.equals("load_data_finish")) {
                        // ReloadDismissDialogAction sends load_data_finish once the reload ends,
                        // which closes this screen.
                        finish();
                        return;
                    }
                case 187679796:
                    if (action.equals("login_state_change")) {
                        // The reload runs only when a user session exists after the join;
                        // otherwise the broadcast is ignored.
                        if (UserSession.isLoggedIn()) {
                            // The dialog is stored on the activity so the background waiter can
                            // cancel it.
                            DepartmentInviteCodeResultActivity.this.progressDialog = DialogsKt.indeterminateProgressDialog(
                                    DepartmentInviteCodeResultActivity.this, Integer.valueOf(R.string.prompt_switch_team_loading), null,
                                    DialogNotCancelable.instance);

                            Context activityContext = DepartmentInviteCodeResultActivity.this;
                            // Teardown comes first: sync, the IM connection, the whiteboard
                            // session and the push alias are all dropped before the new team's
                            // data is loaded and the services are restarted below.
                            SyncManager.stop();
                            ImManager.disconnect(activityContext);
                            WhiteBoardAPI.logout();
                            JPushInterface.deleteAlias(activityContext, 0);

                            // counted down once by each of the seven reload callbacks below
                            final CountDownLatch latch = new CountDownLatch(7);
                            // A new non-daemon thread starts at once and blocks on the latch; if
                            // fewer than seven countdowns arrive it stays blocked, the dialog
                            // remains and load_data_finish is never sent.
                            ThreadsKt.thread(true, false, null, null, -1, new ReloadDismissDialogAction(latch, this));

                            ContactRepository.load(new AccountSession.ContactLoadCallback(latch));

                            DepartmentRepository.load(new AccountSession.GroupLoadCallback(latch));

                            ProjectRepository.load(new AccountSession.ChatLoadCallback(latch));

                            TopicRepository.load(new AccountSession.RoomLoadCallback(latch));

                            Unit[] rosterParams = new Unit[0];
                            RequestBuilder rosterRequest = new RosterMessageFactory().setResultListener(false,
                                    new AccountSession.RosterLoadCallback(rosterParams, latch));
                            rosterRequest.retryCount = 3;
                            rosterRequest.execute(Arrays.copyOf(rosterParams, 0));
                            Unit[] groupParams = new Unit[0];
                            RequestBuilder groupRequest = new GroupMessageFactory().setResultListener(false,
                                    new AccountSession.GroupMessageLoadCallback(groupParams, latch));
                            groupRequest.retryCount = 0;
                            groupRequest.execute(Arrays.copyOf(groupParams, 0));
                            // The IM connection's callback is one of the latch parties, so the
                            // dialog also waits for the reconnect.
                            ImManager.connect(activityContext, UserSession.account(), new AccountSession.LogoutCallback(latch));
                            SyncManager.start();
                            WhiteBoardAPI.login(UserSession.account(), UserSession.password());
                            // The push alias is the account with every hyphen removed, so ab-12-c
                            // becomes ab12c.
                            JPushInterface.setAlias(activityContext, 1, StringsKt.replace(UserSession.account(), "-", "", false));
                        }
                    }
            }
        }
    }
}
