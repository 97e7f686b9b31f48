/*
 * Screen that collects a name for a new department or team, with the mode chosen by the intent
 * extra "is_team". In department mode it loads the department given by "department_id_tag" into a
 * field, lets the user pick managers through a contact picker, and sends the name, that id and the
 * managers' ids in one create request. In team mode the manager row is hidden and the name is
 * passed on to CreateDepartmentSetUserNameActivity instead. The public static helpers let the
 * listener and callback classes reach the private state. The screen closes when a started screen
 * returns RESULT_OK or when a "load_data_finish" broadcast arrives.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.task.department.CreateTeamTask;
import com.obtatro.efaceboard.task.department.LoadDepartmentTask;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.base.android.library.network.model.result.ApiResult;
import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.ui.ToolbarHelper;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CreateDepartmentActivity extends BaseActivity {

    /**
     * Filled later by DepartmentLoadedRunnable after initView starts the repository load; it stays
     * null in team mode or until that load ends, and loadDepartment then sends a null id.
     */
    private Department department;
    /**
     * Contacts chosen in the picker, set by the listener from LoadDepartmentCallback; while null,
     * createDepartment sends null for the manager ids.
     */
    private List<Contact> managers;
    /**
     * Created on first use by findCachedView and maps each view id to its view.
     */
    private HashMap viewCache;
    /**
     * Request code for the name screen; onActivityResult does not check it.
     */
    private final int requestCode;
    /**
     * Lazy because the activity has no intent while the constructor runs; the extra is read on
     * first use and then reused.
     */
    private final Lazy isTeam;
    /**
     * Same lazy read for the long extra "department_id_tag", which defaults to 0 when absent.
     */
    private final Lazy heightId;
    private final int layoutId;

    public CreateDepartmentActivity() {
        requestCode = 100;
        final class IsTeamInitializer extends Lambda implements Function0 {
            IsTeamInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return CreateDepartmentActivity.this.getIntent().getBooleanExtra("is_team", false);
            }
        }
        isTeam = LazyKt.lazy(new IsTeamInitializer());
        final class HeightIdInitializer extends Lambda implements Function0 {
            HeightIdInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return CreateDepartmentActivity.this.getIntent().getLongExtra("department_id_tag", 0L);
            }
        }
        heightId = LazyKt.lazy(new HeightIdInitializer());
        layoutId = R.layout.activity_create_department;
    }

    /**
     * Sends LoadDepartmentTask for the loaded department's parentId, or for null if the department
     * has not loaded yet. LoadDepartmentCallback then opens the contact picker with the returned
     * department's contacts.
     */
    public static final void loadDepartment(CreateDepartmentActivity activity) {
        RequestBuilder<Long, Department, ApiResult<Long, Department>> task = (RequestBuilder) new LoadDepartmentTask();
        Long[] ids = new Long[1];
        Department department = activity.department;
        ids[0] = department != null ? Long.valueOf(department.parentId) : null;
        RequestBuilder request = task.setResultListener(true, new LoadDepartmentCallback(ids, activity));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(ids, 1));
    }

    public static final void setDepartment(CreateDepartmentActivity activity, Department department) {
        activity.department = department;
    }

    /**
     * Opens the team name screen with the entered name under "team_name"; a RESULT_OK coming back
     * through onActivityResult closes this screen.
     */
    public static final void startSetUserName(CreateDepartmentActivity activity, String name) {
        AnkoInternals.internalStartActivityForResult(activity, CreateDepartmentSetUserNameActivity.class, activity.requestCode,
                new Pair[]{TuplesKt.to("team_name", name)});
    }

    public static final void setManagers(CreateDepartmentActivity activity, List managers) {
        activity.managers = managers;
    }

    public static final List getManagers(CreateDepartmentActivity activity) {
        return activity.managers;
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then sends CreateTeamTask with args [name,
     * id from "department_id_tag", manager ids or null]. CreateResultCallback closes the dialog
     * and handles the outcome. For example, managers with ids 3 and 7 give args[2] = [3, 7].
     */
    public static final void createDepartment(CreateDepartmentActivity activity, String name) {
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(activity,
                activity.getString(activity.isTeam() ? R.string.prompt_creating_team
                        : R.string.prompt_creating_department), null,
                DisableDialogCancel.INSTANCE);
        RequestBuilder<Object, Department, ApiResult<Object, Department>> task = (RequestBuilder) new CreateTeamTask();
        Object[] args = new Object[3];
        args[0] = name;
        args[1] = activity.getHeightId();
        List<Contact> managers = activity.managers;
        List managerIds;
        if (managers != null) {
            // Presized to the managers' count; the default of 10 applies only to iterables that
            // are not collections.
            Collection ids = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(managers, 10));
            for (Contact contact : managers) {
                ids.add(contact.id);
            }
            managerIds = (List) ids;
        } else {
            managerIds = null;
        }
        args[2] = managerIds;
        RequestBuilder request = task.setResultListener(true, new CreateResultCallback(args, activity, dialog, name));
        request.retryCount = 0;
        request.execute(Arrays.copyOf(args, 3));
    }

    /**
     * Gives the helper classes access to the private isTeam.
     */
    public static final boolean isActivityTeam(CreateDepartmentActivity activity) {
        return activity.isTeam();
    }

    private final boolean isTeam() {
        return (Boolean) isTeam.getValue();
    }

    private final long getHeightId() {
        return ((Number) heightId.getValue()).longValue();
    }

    /**
     * Caches each lookup by id so repeated calls from the listeners skip findViewById. A null
     * result is stored too, but because get then returns null the lookup simply runs again.
     */
    @Override
    public final View findCachedView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // Every text on the screen is picked by mode, so one layout serves both teams and
        // departments.
        int titleId = isTeam() ? R.string.title_create_team : R.string.title_create_department;
        ToolbarHelper.initToolbar(this, titleId, true, true);

        TextInputLayout titleLayout = (TextInputLayout) findCachedView(R.id.title_textInputLayout);
        titleLayout.setHint(getString(isTeam() ? R.string.hint_team_name : R.string.hint_department_name));

        LinearLayout managerLayout = (LinearLayout) findCachedView(R.id.manager_layout);
        // The manager row is shown only for departments, because only createDepartment sends
        // manager ids.
        if (isTeam()) {
            managerLayout.setVisibility(View.GONE);
        } else {
            managerLayout.setVisibility(View.VISIBLE);
        }

        ((EditText) findCachedView(R.id.department_name))
                .addTextChangedListener(new NameTextWatcher(this));

        ((LinearLayout) findCachedView(R.id.manager_layout))
                .setOnClickListener(new ManagerClickListener(this));

        AppCompatButton finishButton = (AppCompatButton) findCachedView(R.id.department_finish);
        finishButton.setText(getString(isTeam() ? R.string.name_next : R.string.name_create));

        ((AppCompatButton) findCachedView(R.id.department_finish))
                .setOnClickListener(new FinishClickListener(this));

        // Only department mode needs the department, because only there is the manager row
        // visible, and its click reads the department's parentId.
        if (!isTeam()) {
            DepartmentRepository.loadDepartment(getHeightId(), new DepartmentLoadedHandler(this));
        }

        // The receiver is registered against this activity's lifecycle, so it lives only as long
        // as this screen.
        ChangeReceiver receiver = new ChangeReceiver();
        Context context = this;
        Lifecycle lifecycle = getLifecycle();
        receiver.register(context, lifecycle, true);
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    /**
     * Any RESULT_OK closes this screen, whatever the requestCode.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            finish();
        }
    }

    /**
     * Handles only "load_data_finish", which ends the activity from another part of the app.
     */
    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        public ChangeReceiver() {}

        @Override
        protected final void createIntentFilter(IntentFilter filter) {
            BroadcastHelper.addAction(filter, "load_data_finish");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Broadcasts without an action are ignored.
            if (action == null) {
                return;
            }
            switch (action) {
                case "load_data_finish":
                    CreateDepartmentActivity.this.finish();
                    break;
            }
        }
    }
}
