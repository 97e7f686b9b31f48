/*
 * Runs the management screen for one department or team: it loads the department whose id arrives
 * in the intent, shows its name, managers and members, and offers rename, manager change, member
 * add, remove and move, dissolve and quit. Intent extras are read lazily, and the role value
 * decides what is offered: values below 3 get the edit actions, while other roles only get a quit
 * button, and only when the signed-in account is a member. Department data arrives through
 * DepartmentRepository callbacks into fields that the anonymous callbacks reach through static
 * accessors. Each selection flow leaves its inputs and a finish listener in BroadcastHelper
 * entries on the Application, then opens SelectContactActivity; the listener sends a request and
 * reports the outcome through its call function. A repository change listener registered in
 * initData reloads or closes the screen and is removed again in onDestroy.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.collections.CollectionsKt;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.activity.common.ChangeTextActivity;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.adapter.ExecutorAdapter;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.network.request.AddAdminRequest;
import com.obtatro.efaceboard.network.request.AddMembersRequest;
import com.obtatro.efaceboard.request.team.DissolveDepartmentRequest;
import com.obtatro.efaceboard.request.team.QuitDepartmentRequest;
import com.obtatro.efaceboard.network.request.RemoveMembersRequest;
import com.obtatro.efaceboard.network.request.RenameDepartmentRequest;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.data.adapter.ItemAdapter;
import org.base.android.library.data.adapter.OnItemClickListener;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.ToolbarHelper;
import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.AlertBuilderKt;

/**
 * Keeps the loaded department, the sibling departments and the member list as mutable fields; they
 * start null and are filled by asynchronous loads, so code paths that force them non-null rely on
 * a load having finished first.
 */
public final class ManageTeamActivity extends BaseActivity {
    private final int layoutId = R.layout.activity_manage_team;
    /**
     * Request code for the rename screen opened in onModifyName; onActivityResult acts only on
     * results that come back with this same value, 1002.
     */
    private final int requestCode = 1002;
    /**
     * Each Lazy runs its function on first getValue, which reads the activity's intent then; the
     * intent is not attached during construction, so reading extras directly in the constructor
     * would not work.
     */
    private final Lazy departmentIdLazy;
    private final Lazy isTeamLazy;
    private final Lazy roleTypeLazy;

    /**
     * Set by initData's first load and again by each reloadDepartment; null until one of those
     * callbacks has run.
     */
    private Department department;
    /**
     * The departments list of the department one level up, stored by the second load in initData;
     * pickDepartments adds these after the root when building its candidates.
     */
    private List<Department> departments;
    private final ExecutorAdapter executorAdapter = new ExecutorAdapter();
    /**
     * Members of the shown department from the last reloadDepartment; onMoveMember and
     * onAddExecutor pass it to the selector as the contacts to choose from.
     */
    private List<Contact> contactList;
    /**
     * Contacts picked in the first step of onAddExecutor, kept here until the department picked in
     * pickDepartments triggers the request that reads them.
     */
    private List<Contact> executors = new ArrayList<Contact>();
    /**
     * Maps view ids to views found once, so the many findView calls do not repeat the hierarchy
     * search.
     */
    private HashMap viewCache;


    public ManageTeamActivity() {
        super();

        // Default 0L when the extra is missing, which is then passed to every load and request as
        // the department id.
        this.departmentIdLazy = LazyKt.lazy(new Function0<Long>() {
            @Override
            public final Long invoke() {
                return ManageTeamActivity.this.getIntent().getLongExtra("department_id_tag", 0L);
            }
        });
        // Default false, so without the extra the screen behaves as a department: department
        // titles and the dissolve button are shown.
        this.isTeamLazy = LazyKt.lazy(new Function0<Boolean>() {
            @Override
            public final Boolean invoke() {
                return ManageTeamActivity.this.getIntent().getBooleanExtra("is_team", false);
            }
        });
        // Default 4 when the extra is missing; since 4 is not below 3, such a caller gets no edit
        // actions and only the quit option.
        this.roleTypeLazy = LazyKt.lazy(new Function0<Integer>() {
            @Override
            public final Integer invoke() {
                return ManageTeamActivity.this.getIntent().getIntExtra("department_role_tag", 4);
            }
        });
    }

    private final long getDepartmentId() {
        // The first call runs the lazy function; later calls return the stored value without
        // reading the intent again.
        return ((Number) this.departmentIdLazy.getValue()).longValue();
    }


    private final boolean isTeam() {
        return ((Boolean) this.isTeamLazy.getValue()).booleanValue();
    }

    private final int getRoleType() {
        return ((Number) this.roleTypeLazy.getValue()).intValue();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The same flag picks the toolbar title here and the name label on the next line.
        int titleId = this.isTeam() ? R.string.title_team_manage : R.string.title_department_manage;
        TextView nameLabel = (TextView) this.findView(R.id.team_department_name);
        nameLabel.setText((CharSequence) this.getString(this.isTeam() ? R.string.name_team_name : R.string.name_department_name));
        // The toolbar helper receives the chosen title; the two boolean flags are passed as they
        // stand.
        ToolbarHelper.initToolbar((AppCompatActivity) this, titleId, false, true);
        RecyclerView executorList = (RecyclerView) this.findView(R.id.executor_list);
        // grid of five columns
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager((Context) this, 5) {
            @Override
            public final boolean canScrollVertically() {
                // With vertical scrolling off, the grid does not scroll by itself inside the page.
                return false;
            }
        };
        // Auto-measure lets the grid take the height of all its rows instead of a fixed viewport.
        layoutManager.setAutoMeasureEnabled(true);
        executorList.setLayoutManager(layoutManager);
        executorList = (RecyclerView) this.findView(R.id.executor_list);
        executorList.setAdapter((RecyclerView.Adapter) this.executorAdapter);
        // only roles below 3 may add, remove and move members
        if (this.getRoleType() < 3) {
            // The three icons are added in this order, add, remove, move, which gives them
            // positions 0, 1 and 2 for the click handler below.
            BroadcastHelper.addIcon((ItemAdapter) this.executorAdapter.actionList, this.getResources().getDrawable(R.drawable.ic_rect_add));
            BroadcastHelper.addIcon((ItemAdapter) this.executorAdapter.actionList, this.getResources().getDrawable(R.drawable.ic_rect_remove));
            BroadcastHelper.addIcon((ItemAdapter) this.executorAdapter.actionList, this.getResources().getDrawable(R.drawable.ic_rect_move));
            // The listener is set only inside this role check, so for roles 3 and above the action
            // icons neither exist nor respond.
            this.executorAdapter.actionList.onItemClickListener = (OnItemClickListener) new OnItemClickListener() {
                @Override
                public final void onItemClick(RecyclerView.ViewHolder holder, Object item, int position) {
                    // positions follow the order of the icons added above
                    switch (position) {
                        case 0:
                            // Position 0, the add icon, opens the add-member screen for this
                            // department.
                            ManageTeamActivity.onAddMember(ManageTeamActivity.this);
                            return;
                        case 1:
                            // Position 1 opens the contact selector whose callback sends a
                            // RemoveMembersRequest.
                            ManageTeamActivity.onMoveMember(ManageTeamActivity.this);
                            return;
                        default:
                            // Position 2 and any higher position start the two-step flow that
                            // picks contacts and then a target department.
                            ManageTeamActivity.onAddExecutor(ManageTeamActivity.this);
                            return;
                    }
                }
            };
        }

    }

    /**
     * Loads the department again and redraws the member grid, the name and the manager line; it is
     * called once from initData and again on each type 1 change event for this department.
     */
    private final void reloadDepartment() {
        DepartmentRepository.INSTANCE.loadDepartment(this.getDepartmentId(), new Function1<Department, Unit>() {
            @Override
            public final Unit invoke(final Department loaded) {
                // The load callback may run off the main thread, so every view update is posted to
                // the UI thread.
                ManageTeamActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        Department result = loaded;
                        // A null result leaves the fields and views as they were.
                        if (result != null) {
                            ManageTeamActivity.setDepartment(ManageTeamActivity.this, result);
                            ManageTeamActivity.setContacts(ManageTeamActivity.this, result.contacts);
                            // Clearing first keeps the adapter list equal to the loaded members
                            // instead of appending them to the previous set.
                            ManageTeamActivity.executorAdapterOf(ManageTeamActivity.this).contactList.clear();
                            ManageTeamActivity.executorAdapterOf(ManageTeamActivity.this).contactList.addAll(result.contacts);
                            ManageTeamActivity.executorAdapterOf(ManageTeamActivity.this).notifyDataSetChanged();
                            TextView teamName = (TextView) ManageTeamActivity.this.findView(R.id.team_name);
                            teamName.setText((CharSequence) result.name);
                            TextView managerName = (TextView) ManageTeamActivity.this.findView(R.id.manager_name);
                            // Reset to empty so a department with no managers shows a blank line
                            // instead of stale names.
                            managerName.setText((CharSequence) "");
                            // Reads the field just set above, so current is the same object as
                            // result.
                            Department current = ManageTeamActivity.departmentOf(ManageTeamActivity.this);
                            if (current != null) {
                                List<Contact> managers = current.managers;
                                if (managers != null) {
                                    int index = 0;
                                    // Each later manager is put in front of the text already
                                    // shown: for managers A, B, C the line reads A, then B,A, then
                                    // C,B,A.
                                    for (Contact manager : managers) {
                                        TextView view = (TextView) ManageTeamActivity.this.findView(R.id.manager_name);
                                        String text;
                                        if (index == 0) {
                                            text = manager.name;
                                        } else {
                                            TextView shown = (TextView) ManageTeamActivity.this.findView(R.id.manager_name);
                                            text = new StringBuilder().append(manager.name).append(",").append(shown.getText()).toString();
                                        }
                                        view.setText((CharSequence) text);
                                        index++;
                                    }
                                }
                            }
                        }
                    }
                });
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // First load: stores the department and refreshes the buttons, then uses its departmentId
        // to load the department above and keep that department's child list.
        DepartmentRepository.INSTANCE.loadDepartment(this.getDepartmentId(), new Function1<Department, Unit>() {
            @Override
            public final Unit invoke(Department loaded) {
                // Stored before the refresh is posted, so refreshViews reads this result from the
                // field.
                ManageTeamActivity.setDepartment(ManageTeamActivity.this, loaded);
                ManageTeamActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public final void run() {
                        ManageTeamActivity.refreshViews(ManageTeamActivity.this);
                    }
                });
                // A null department or a null departmentId both end in throwNpe here, so the
                // parent load needs the first load to return a department with a parent id.
                Long parentId = loaded != null ? loaded.departmentId : null;
                if (parentId == null) {
                    Intrinsics.throwNpe();
                }
                DepartmentRepository.INSTANCE.loadDepartment(parentId.longValue(), new Function1<Department, Unit>() {
                    @Override
                    public final Unit invoke(Department parent) {
                        // A null parent result stores null, which pickDepartments treats as having
                        // no siblings.
                        ManageTeamActivity.setDepartments(ManageTeamActivity.this, parent != null ? parent.departments : null);
                        return Unit.INSTANCE;
                    }
                });
                return Unit.INSTANCE;
            }
        });
        // Runs in parallel with the load above; both callbacks write the department field, so
        // whichever finishes last leaves its value there.
        this.reloadDepartment();
        HashMap listeners = DepartmentRepository.getListeners();
        // The listener is keyed by this activity's key, so onDestroy can remove exactly this entry
        // again.
        listeners.put(this.getActivityKey(), new Function2<Number, Department, Unit>() {
            @Override
            public final Unit invoke(Number type, Department changed) {
                int changeType = type.intValue();
                // Type 1 reloads this screen when the changed department is the shown one; type 3
                // may close it; every other type is ignored.
                if (changeType != 1) {
                    if (changeType == 3) {
                        // close when this department, or the root it belongs to, is reported
                        Department current = ManageTeamActivity.departmentOf(ManageTeamActivity.this);
                        // When the shown department is the changed one, the checks below are
                        // skipped and the screen closes.
                        if (current == null || current.id != changed.id) {
                            // Otherwise the changed department must be a root, its departmentId
                            // equal to its own id, and share that id with the shown department:
                            // changed id 7 with departmentId 7 closes a screen showing department
                            // 12 whose departmentId is 7.
                            if (changed.departmentId != changed.id) {
                                return Unit.INSTANCE;
                            }
                            Department latest = ManageTeamActivity.departmentOf(ManageTeamActivity.this);
                            if (latest == null || latest.departmentId != changed.departmentId) {
                                return Unit.INSTANCE;
                            }
                        }
                        // finish is posted to the UI thread because the listener may be called
                        // from another thread.
                        ManageTeamActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                ManageTeamActivity.this.finish();
                            }
                        });
                    }
                } else {
                    Department current = ManageTeamActivity.departmentOf(ManageTeamActivity.this);
                    // A null department, before the first load, means no reload.
                    if (current != null && current.id == changed.id) {
                        ManageTeamActivity.reloadDepartment(ManageTeamActivity.this);
                    }
                }
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * This and the static accessors below give the anonymous callbacks access to private fields
     * and methods.
     */
    public static final Department departmentOf(ManageTeamActivity activity) {
        return activity.department;
    }


    public static final void setDepartment(ManageTeamActivity activity, Department department) {
        activity.department = department;
    }

    public static final void setDepartments(ManageTeamActivity activity, List departments) {
        activity.departments = departments;
    }

    public static final void reloadDepartment(ManageTeamActivity activity) {
        activity.reloadDepartment();
    }

    public static final void setContacts(ManageTeamActivity activity, List contacts) {
        activity.contactList = contacts;
    }

    /**
     * Sets up the bottom button, which is the dissolve button for roles below 3 and the quit
     * button otherwise, then shows the name and wires the name and manager rows.
     */
    public static final void refreshViews(final ManageTeamActivity activity) {
        // Teams hide the button first; the role branch below can show it again only for roles 3
        // and above.
        if (activity.isTeam()) {
            AppCompatButton dissolveButton = (AppCompatButton) activity.findView(R.id.dissolve);
            dissolveButton.setVisibility(View.GONE);
        } else {
            AppCompatButton dissolveButton = (AppCompatButton) activity.findView(R.id.dissolve);
            dissolveButton.setVisibility(View.VISIBLE);
        }

        AppCompatButton button;
        View.OnClickListener listener;
        // Roles below 3 only change the label and click action here, so the visibility set above
        // stays as it is.
        if (activity.getRoleType() < 3) {
            AppCompatButton dissolveButton = (AppCompatButton) activity.findView(R.id.dissolve);
            dissolveButton.setText((CharSequence) activity.getString(R.string.name_dissolve));
            button = (AppCompatButton) activity.findView(R.id.dissolve);
            listener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ManageTeamActivity.showDissolveDialog(activity);
                }
            };
        } else {
            // This branch needs a loaded department with a non-null member list; either one
            // missing ends in throwNpe.
            Department current = activity.department;
            if (current == null) {
                Intrinsics.throwNpe();
            }

            List<Contact> members = current.contacts;
            List memberIds;
            if (members != null) {
                // Collects the member ids in member order so the signed-in account can be looked
                // up among them.
                Collection ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(members, 10));
                for (Contact member : members) {
                    ids.add(member.id);
                }
                memberIds = (List) ids;
            } else {
                memberIds = null;
            }

            if (memberIds == null) {
                Intrinsics.throwNpe();
            }

            // only a member of the department is offered to leave it
            if (memberIds.contains(UserSession.account())) {
                AppCompatButton quitButton = (AppCompatButton) activity.findView(R.id.dissolve);
                quitButton.setVisibility(View.VISIBLE);
            } else {
                AppCompatButton quitButton = (AppCompatButton) activity.findView(R.id.dissolve);
                quitButton.setVisibility(View.GONE);
            }

            // The same button view gets the quit label and, further down, the quit dialog as its
            // click action.
            AppCompatButton quitButton = (AppCompatButton) activity.findView(R.id.dissolve);
            quitButton.setText((CharSequence) activity.getString(R.string.name_out));
            button = (AppCompatButton) activity.findView(R.id.dissolve);
            listener = new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    ManageTeamActivity.showQuitDialog(activity);
                }
            };
        }
        // One listener assignment for both branches; the dissolve or quit action depends on the
        // role branch taken.
        button.setOnClickListener(listener);

        TextView teamName = (TextView) activity.findView(R.id.team_name);
        Department shown = activity.department;
        // A department that has not loaded yet gives a null name, which shows as empty text.
        teamName.setText((CharSequence) (shown != null ? shown.name : null));
        ((LinearLayout) activity.findView(R.id.team_manager_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ManageTeamActivity.onModifyManager(activity);
            }
        });
        ((LinearLayout) activity.findView(R.id.team_name_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                ManageTeamActivity.onModifyName(activity);
            }
        });
    }

    /**
     * Asks for confirmation, then sends a DissolveDepartmentRequest for this id while a progress
     * dialog blocks the screen.
     */
    public static final void showDissolveDialog(final ManageTeamActivity activity) {
        DialogsKt.alert(activity, activity.isTeam() ? R.string.prompt_dissolve_team : R.string.prompt_dissolve_department, null, new Function1<AlertBuilder, Unit>() {
            @Override
            public final Unit invoke(AlertBuilder alert) {
                AlertBuilderKt.okButton(alert, new Function1<DialogInterface, Unit>() {
                    @Override
                    public final Unit invoke(DialogInterface it) {
                        // The progress dialog cannot be cancelled, so the user waits for the
                        // result, and the callback below dismisses it on both outcomes.
                        final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(activity, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>() {
                            @Override
                            public final Unit invoke(ProgressDialog progress) {
                                progress.setCancelable(false);
                                return Unit.INSTANCE;
                            }
                        });
                        RequestBuilder<Long, Unit, ApiResult<Long, Unit>> request = (RequestBuilder) new DissolveDepartmentRequest();
                        // The request takes its arguments as varargs; the array holds only the
                        // department id.
                        Long[] params = {ManageTeamActivity.departmentIdOf(activity)};
                        RequestBuilder task = request.setResultListener(true, new ResponseCallback() {
                            @Override
                            public final void onResult(ApiModel model) {
                                ApiResponse result = (ApiResult) model;
                                dialog.cancel();
                                if (result.success) {
                                    // The result is set before finish so the caller sees RESULT_OK.
                                    // The repository is told after that, so other screens
                                    // can react.
                                    activity.setResult(RESULT_OK);
                                    activity.finish();
                                    DepartmentRepository.INSTANCE.notifyDissolved(ManageTeamActivity.departmentIdOf(activity));
                                    return;
                                }
                                String message = activity.getString(R.string.failed_dissolve_department);
                                // The screen stays open so the
                                // user can retry.
                                Toast toast = Toast.makeText(activity, (CharSequence) message, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                        // Retries are set to zero, so a failed request reaches the callback once
                        // and shows the failure toast.
                        task.retryCount = 0;
                        // A copy of the array is passed as the varargs parameters.
                        task.execute(Arrays.copyOf(params, params.length));
                        return Unit.INSTANCE;
                    }
                });
                AlertBuilderKt.cancelButton(alert, new Function1<DialogInterface, Unit>() {
                    @Override
                    public final Unit invoke(DialogInterface it) {
                        return Unit.INSTANCE;
                    }
                });
                alert.show();
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * Same flow as the dissolve dialog, with a QuitDepartmentRequest and quit prompts.
     */
    public static final void showQuitDialog(final ManageTeamActivity activity) {
        DialogsKt.alert(activity, activity.isTeam() ? R.string.prompt_quit_team : R.string.prompt_quit_department, null, new Function1<AlertBuilder, Unit>() {
            @Override
            public final Unit invoke(AlertBuilder alert) {
                AlertBuilderKt.okButton(alert, new Function1<DialogInterface, Unit>() {
                    @Override
                    public final Unit invoke(DialogInterface it) {
                        final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(activity, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>() {
                            @Override
                            public final Unit invoke(ProgressDialog progress) {
                                progress.setCancelable(false);
                                return Unit.INSTANCE;
                            }
                        });
                        RequestBuilder<Long, Unit, ApiResult<Long, Unit>> request = (RequestBuilder) new QuitDepartmentRequest();
                        Long[] params = {ManageTeamActivity.departmentIdOf(activity)};
                        RequestBuilder task = request.setResultListener(true, new ResponseCallback() {
                            @Override
                            public final void onResult(ApiModel model) {
                                ApiResponse result = (ApiResult) model;
                                dialog.cancel();
                                if (result.success) {
                                    // As in the dissolve flow, the OK result is set before finish
                                    // and the repository is told afterwards.
                                    activity.setResult(RESULT_OK);
                                    activity.finish();
                                    DepartmentRepository.INSTANCE.notifyQuit(ManageTeamActivity.departmentIdOf(activity));
                                    return;
                                }
                                // On failure the screen stays open with a toast, so the user can
                                // try again.
                                String message = activity.getString(R.string.failed_quit_department);
                                Toast toast = Toast.makeText(activity, (CharSequence) message, Toast.LENGTH_SHORT);
                                toast.show();
                            }
                        });
                        task.retryCount = 0;
                        task.execute(Arrays.copyOf(params, params.length));
                        return Unit.INSTANCE;
                    }
                });
                AlertBuilderKt.cancelButton(alert, new Function1<DialogInterface, Unit>() {
                    @Override
                    public final Unit invoke(DialogInterface it) {
                        return Unit.INSTANCE;
                    }
                });
                alert.show();
                return Unit.INSTANCE;
            }
        });
    }

    public static final long departmentIdOf(ManageTeamActivity activity) {
        return activity.getDepartmentId();
    }

    /**
     * For roles below 3, loads the department named by the shown department's departmentId, builds
     * the list of contacts to hide, and opens the selector with the finish listener defined first;
     * other roles only get a toast.
     */
    public static final void onModifyManager(final ManageTeamActivity activity) {
        if (activity.getRoleType() < 3) {
            // Runs when the user confirms a selection; it sends the chosen ids as the manager list
            // unless they match the current managers.
            final SelectContactActivity.OnSelectedFinishListener managerListener = new SelectContactActivity.OnSelectedFinishListener() {
                @Override
                public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList, final Function1<? super Boolean, Unit> call) {
                    // Compares against the shown department's managers; a missing department or
                    // manager list ends in throwNpe.
                    int size = contactList.size();
                    Department current = ManageTeamActivity.departmentOf(activity);
                    if (current == null) {
                        Intrinsics.throwNpe();
                    }
                    List<Contact> currentExecutors = current.managers;
                    if (currentExecutors == null) {
                        Intrinsics.throwNpe();
                    }
                    // nothing to send when the selection is unchanged
                    if (size == currentExecutors.size()) {
                        // With equal sizes, the selection counts as unchanged when its ids contain
                        // every current manager id: managers a, b with selection b, a skips the
                        // request, while selection a, c sends it.
                        Collection selectedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(contactList, 10));
                        for (Contact contact : contactList) {
                            selectedIds.add(contact.id);
                        }
                        List selectedIdList = (List) selectedIds;
                        Department latest = ManageTeamActivity.departmentOf(activity);
                        if (latest == null) {
                            Intrinsics.throwNpe();
                        }
                        List<Contact> latestExecutors = latest.managers;
                        if (latestExecutors == null) {
                            Intrinsics.throwNpe();
                        }
                        Collection executorIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(latestExecutors, 10));
                        for (Contact contact : latestExecutors) {
                            executorIds.add(contact.id);
                        }
                        if (selectedIdList.containsAll((Collection) (List) executorIds)) {
                            // Reporting true without a request lets the selector finish as if the
                            // change had been saved.
                            call.invoke(true);
                            return;
                        }
                    }

                    final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>() {
                        @Override
                        public final Unit invoke(ProgressDialog progress) {
                            progress.setCancelable(false);
                            return Unit.INSTANCE;
                        }
                    });
                    RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new AddAdminRequest();
                    // Parameters are the department id followed by the list of every selected
                    // contact id, not only the added ones.
                    Object[] params = new Object[2];
                    params[0] = ManageTeamActivity.departmentIdOf(activity);
                    Collection userIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(contactList, 10));
                    for (Contact contact : contactList) {
                        userIds.add(contact.id);
                    }
                    params[1] = (List) userIds;
                    RequestBuilder task = request.setResultListener(true, new ResponseCallback() {
                        @Override
                        public final void onResult(ApiModel model) {
                            ApiResponse result = (ApiResult) model;
                            dialog.cancel();
                            if (result.success) {
                                // The selector is told of success before the repository is
                                // notified of the manager change.
                                call.invoke(true);
                                DepartmentRepository.INSTANCE.notifyManagersChanged(ManageTeamActivity.departmentIdOf(activity));
                                return;
                            }
                            Toast toast = Toast.makeText(activity, R.string.failed_bull_admin, Toast.LENGTH_SHORT);
                            toast.show();
                            // Reporting false after the toast tells the selector the change was
                            // not saved.
                            call.invoke(false);
                        }
                    });
                    task.retryCount = 0;
                    task.execute(Arrays.copyOf(params, params.length));
                }
            };
            // This needs a loaded department with a departmentId; without one, throwNpe is called
            // before anything is loaded.
            Department current = activity.department;
            Long parentId = current != null ? current.departmentId : null;
            if (parentId == null) {
                Intrinsics.throwNpe();
            }
            DepartmentRepository.INSTANCE.loadDepartment(parentId.longValue(), new Function1<Department, Unit>() {
                @Override
                public final Unit invoke(final Department loaded) {
                    // A null load result ends the flow without opening the selector.
                    if (loaded != null) {
                        final List<Contact> hidden = new ArrayList<Contact>();
                        // For a team, hidden starts with the loaded department's managers whose id
                        // equals its creatorAccount.
                        if (ManageTeamActivity.isTeamActivity(activity)) {
                            List<Contact> loadedExecutors = loaded.managers;
                            if (loadedExecutors == null) {
                                Intrinsics.throwNpe();
                            }
                            List<Contact> creators = new ArrayList<Contact>();
                            for (Contact contact : loadedExecutors) {
                                if (Intrinsics.areEqual((Object) contact.id, (Object) loaded.creatorAccount)) {
                                    creators.add(contact);
                                }
                            }
                            hidden.addAll(creators);
                        } else {
                            List<Contact> loadedManagers = loaded.managers;
                            List<Contact> loadedExecutors = loaded.managers;
                            if (loadedExecutors != null) {
                                for (Contact contact : loadedExecutors) {
                                    boolean notManager;
                                    if (loadedManagers != null) {
                                        boolean isManager = false;
                                        for (Contact manager : loadedManagers) {
                                            if (Intrinsics.areEqual((Object) contact.id, (Object) manager.id)) {
                                                isManager = true;
                                                break;
                                            }
                                        }
                                        notManager = !isManager;
                                    } else {
                                        notManager = false;
                                    }
                                    if (notManager) {
                                        hidden.add(contact);
                                    }
                                }
                            }
                        }

                        // Deferred so it can run either at once or after the creator contact has
                        // loaded.
                        final Function0<Unit> openSelector = new Function0<Unit>() {
                            @Override
                            public final Unit invoke() {
                                // Preselected are the loaded department's managers that are not in
                                // the hidden list; a null manager list passes null.
                                List<Contact> loadedManagers = loaded.managers;
                                List<Contact> selected;
                                if (loadedManagers != null) {
                                    selected = new ArrayList<Contact>();
                                    for (Contact manager : loadedManagers) {
                                        if (!hidden.contains(manager)) {
                                            selected.add(manager);
                                        }
                                    }
                                } else {
                                    selected = null;
                                }
                                // Every input goes into BroadcastHelper on the Application under
                                // its own key before the selector is started.
                                Application application = activity.getApplication();
                                BroadcastHelper.put(application, "incoming_contact_tag", loaded.contacts);
                                application = activity.getApplication();
                                BroadcastHelper.put(application, "incoming_department_tag", loaded.departments);
                                application = activity.getApplication();
                                BroadcastHelper.put(application, "selected_contact_tag", selected);
                                application = activity.getApplication();
                                BroadcastHelper.put(application, "hide_contact_tag", hidden);
                                application = activity.getApplication();
                                // The finish listener is passed the same way, so the selector can
                                // call back into this screen.
                                BroadcastHelper.put(application, "selected_call_back_tag", managerListener);
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public final void run() {
                                        // Started on the UI thread because this can run inside the
                                        // contact load callback; the extras are passed as they
                                        // stand.
                                        AnkoInternals.internalStartActivity(activity, SelectContactActivity.class, new Pair[]{TuplesKt.to("flag_mode_tag", 8448), TuplesKt.to("has_my_tag", true), TuplesKt.to("selected_data_cancelable_tag", true), TuplesKt.to("can_be_empty_tag", true)});
                                    }
                                });
                                return Unit.INSTANCE;
                            }
                        };

                        // the creator is always hidden from the selection
                        boolean hasCreator = false;
                        for (Contact contact : hidden) {
                            if (Intrinsics.areEqual((Object) contact.id, (Object) loaded.creatorAccount)) {
                                hasCreator = true;
                                break;
                            }
                        }
                        // When the creator is not already in hidden, the creator contact is loaded
                        // and added before the selector opens; a null contact opens it without
                        // that entry.
                        if (!hasCreator) {
                            ContactRepository.INSTANCE.loadContact(loaded.creatorAccount, new Function1<Contact, Unit>() {
                                @Override
                                public final Unit invoke(Contact creator) {
                                    if (creator != null) {
                                        hidden.add(creator);
                                    }
                                    openSelector.invoke();
                                    return Unit.INSTANCE;
                                }
                            });
                        } else {
                            openSelector.invoke();
                        }
                    }
                    return Unit.INSTANCE;
                }
            });
            return;
        }
        // Roles 3 and above only get this toast.
        Toast toast = Toast.makeText(activity, R.string.prompt_modify_department_manager, Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * For roles below 3, opens ChangeTextActivity with a title, a hint and the current name, and
     * waits for a result under requestCode; other roles get a toast.
     */
    public static final void onModifyName(ManageTeamActivity activity) {
            if (activity.getRoleType() < 3) {
                String title = activity.getString(activity.isTeam() ? R.string.title_modify_team_name : R.string.title_modify_department_name);
                String hint = activity.getString(activity.isTeam() ? R.string.hint_team_name : R.string.hint_department_name);
                // This value comes back in onActivityResult, where it must match for the rename to
                // be sent.
                int requestCode = activity.requestCode;
                Pair[] extras = new Pair[3];
                extras[0] = TuplesKt.to("title_tag", title);
                extras[1] = TuplesKt.to("hint_tag", hint);
                Department current = activity.department;
                String name;
                if (current != null) {
                    name = current.name;
                } else {
                    name = null;
                }
                // A missing department or name ends in throwNpe, so the rename screen always opens
                // with a current name.
                if (name == null) {
                    Intrinsics.throwNpe();
                }
                extras[2] = TuplesKt.to("old_text_tag", name);
                AnkoInternals.internalStartActivityForResult(activity, ChangeTextActivity.class, requestCode, extras);
                return;
            }
            Toast toast = Toast.makeText(activity, R.string.prompt_modify_department_name, Toast.LENGTH_SHORT);
            toast.show();

    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result for this screen's own request code, with data attached, is
        // handled. A null result_text_tag is ignored.
        if (resultCode == RESULT_OK && requestCode == this.requestCode && data != null) {
            // The new name is kept in a final local so the request callback can show it and store
            // it.
            final String result = data.getStringExtra("result_text_tag");
            if (result != null) {
                final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(this, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>() {
                    @Override
                    public final Unit invoke(ProgressDialog progress) {
                        progress.setCancelable(false);
                        return Unit.INSTANCE;
                    }
                });
                RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new RenameDepartmentRequest();
                // The request takes strings, so the department id is turned into text before the
                // new name.
                String[] params = new String[]{String.valueOf(this.getDepartmentId()), result};
                RequestBuilder task = request.setResultListener(true, new ResponseCallback() {
                    @Override
                    public final void onResult(ApiModel model) {
                        ApiResponse response = (ApiResult) model;
                        dialog.cancel();
                        // Only on success are the shown name and the repository copy updated; on
                        // failure the old name stays and a toast is shown.
                        if (response.success) {
                            TextView teamName = (TextView) ManageTeamActivity.this.findView(R.id.team_name);
                            teamName.setText((CharSequence) result);
                            DepartmentRepository.INSTANCE.updateName(ManageTeamActivity.this.getDepartmentId(), result);
                            return;
                        }
                        Toast toast = Toast.makeText(ManageTeamActivity.this, R.string.failed_change_department_name, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                task.retryCount = 0;
                task.execute(Arrays.copyOf(params, params.length));
            }
        }

    }

    @Override
    protected final void onDestroy() {
        // Removing the listener before the activity is destroyed stops repository events from
        // reaching a finished screen and from keeping it referenced.
        DepartmentRepository.getListeners().remove(this.getActivityKey());
        super.onDestroy();
    }

    public static final void onAddMember(ManageTeamActivity activity) {
        // Only the department id is passed; the add screen does its own loading.
        AnkoInternals.internalStartActivity(activity, DepartmentAddMemberActivity.class, new Pair[]{TuplesKt.to("department_id_tag", activity.getDepartmentId())});
    }

    /**
     * Offers the current members, minus the managers, for selection and sends the chosen ids in a
     * RemoveMembersRequest.
     */
    public static final void onMoveMember(final ManageTeamActivity activity) {
        Application application = activity.getApplication();
        // The member list from the last reload; it is null if no reload has finished yet.
        BroadcastHelper.put(application, "incoming_contact_tag", activity.contactList);
        application = activity.getApplication();
        Department current = activity.department;
        // The managers are hidden so they cannot be picked; null passes when the department has
        // not loaded.
        BroadcastHelper.put(application, "hide_contact_tag", current != null ? current.managers : null);
        application = activity.getApplication();
        BroadcastHelper.put(application, "selected_call_back_tag", new SelectContactActivity.OnSelectedFinishListener() {
            @Override
            public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList, final Function1<? super Boolean, Unit> call) {
                final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>() {
                    @Override
                    public final Unit invoke(ProgressDialog progress) {
                        progress.setCancelable(false);
                        return Unit.INSTANCE;
                    }
                });
                // Parameters are the department id and the list of selected contact ids.
                RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new RemoveMembersRequest();
                Object[] params = new Object[2];
                params[0] = ManageTeamActivity.departmentIdOf(activity);
                Collection userIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(contactList, 10));
                for (Contact contact : contactList) {
                    userIds.add(contact.id);
                }
                params[1] = (List) userIds;
                RequestBuilder task = request.setResultListener(true, new ResponseCallback() {
                    @Override
                    public final void onResult(ApiModel model) {
                        ApiResponse result = (ApiResult) model;
                        dialog.cancel();
                        if (result.success) {
                            // As in the other flows, the selector is told of success before the
                            // repository is notified of the member change.
                            call.invoke(true);
                            DepartmentRepository.INSTANCE.notifyMembersChanged(ManageTeamActivity.departmentIdOf(activity));
                            return;
                        }
                        Toast toast = Toast.makeText(activity, R.string.failed_remove_members, Toast.LENGTH_SHORT);
                        toast.show();
                        call.invoke(false);
                    }
                });
                task.retryCount = 0;
                task.execute(Arrays.copyOf(params, params.length));
            }
        });
        // The flag value is passed as it stands; the own-account option is enabled only for
        // departments, not for teams.
        AnkoInternals.internalStartActivity(activity, SelectContactActivity.class, new Pair[]{TuplesKt.to("flag_mode_tag", 256), TuplesKt.to("has_my_tag", !activity.isTeam())});
    }

    /**
     * Two-step flow. First the contacts are picked and kept in executors, then the target
     * department is picked in pickDepartments.
     */
    public static final void onAddExecutor(final ManageTeamActivity activity) {
        Application application = activity.getApplication();
        // The first step offers the members of this department as the contacts to choose from.
        BroadcastHelper.put(application, "incoming_contact_tag", activity.contactList);
        application = activity.getApplication();
        BroadcastHelper.put(application, "selected_call_back_tag", new SelectContactActivity.OnSelectedFinishListener() {
            @Override
            public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList, Function1<? super Boolean, Unit> call) {
                // The selection replaces any earlier one, so only the latest pick reaches the
                // request.
                ManageTeamActivity.executorsOf(activity).clear();
                ManageTeamActivity.executorsOf(activity).addAll((Collection) contactList);
                call.invoke(true);
                // The selection is stored before this call because the department callback set up
                // there reads executors later.
                ManageTeamActivity.pickDepartments(activity);
            }
        });
        AnkoInternals.internalStartActivity(activity, SelectContactActivity.class, new Pair[]{TuplesKt.to("flag_mode_tag", 256), TuplesKt.to("has_my_tag", true)});
    }

    public static final List executorsOf(ManageTeamActivity activity) {
        return activity.executors;
    }


    /**
     * Offers the root department first and then the departments stored by initData; the finish
     * listener sends the executors together with the first picked department.
     */
    public static final void pickDepartments(final ManageTeamActivity activity) {
        List<Department> candidates = new ArrayList<Department>();
        Department current = activity.department;
        if (current == null) {
            Intrinsics.throwNpe();
        }

        // The root comes from the repository's cache by departmentId; when it is not found, only
        // the sibling departments are offered.
        Department root = DepartmentRepository.INSTANCE.findDepartment(current.departmentId);
        if (root != null) {
            ((Collection) candidates).add(root);
        }

        List<Department> departments = activity.departments;
        if (departments != null) {
            CollectionsKt.addAll((Collection) candidates, (Iterable) departments);
        }

        Application application = activity.getApplication();
        BroadcastHelper.put(application, "incoming_department_tag", candidates);
        application = activity.getApplication();
        // This replaces the finish listener stored by onAddExecutor, so the next confirmation in
        // the selector reaches this callback.
        BroadcastHelper.put(application, "selected_call_back_tag", new SelectContactActivity.OnSelectedFinishListener() {
            @Override
            public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList, final Function1<? super Boolean, Unit> call) {
                final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>() {
                    @Override
                    public final Unit invoke(ProgressDialog progress) {
                        progress.setCancelable(false);
                        return Unit.INSTANCE;
                    }
                });
                RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new AddMembersRequest();
                Object[] params = new Object[3];
                params[0] = ManageTeamActivity.departmentIdOf(activity);
                // Only the first picked department is used, so departmentList must hold at least
                // one entry.
                params[1] = departmentList.get(0).id;
                // Parameters are this department's id, the target department id and the ids of the
                // contacts kept in executors.
                List selected = ManageTeamActivity.executorsOf(activity);
                Collection userIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selected, 10));
                for (Object item : selected) {
                    Contact contact = (Contact) item;
                    userIds.add(contact.id);
                }
                params[2] = (List) userIds;
                RequestBuilder task = request.setResultListener(true, new ResponseCallback() {
                    @Override
                    public final void onResult(ApiModel model) {
                        ApiResponse result = (ApiResult) model;
                        dialog.cancel();
                        boolean moved;
                        // Unlike the other flows, the repository is notified before the selector's
                        // call, which gets the outcome last in both cases.
                        if (result.success) {
                            DepartmentRepository.INSTANCE.notifyMembersChanged(ManageTeamActivity.departmentIdOf(activity));
                            moved = true;
                        } else {
                            Toast toast = Toast.makeText(activity, R.string.failed_remove_members, Toast.LENGTH_SHORT);
                            toast.show();
                            moved = false;
                        }
                        call.invoke(moved);
                    }
                });
                task.retryCount = 0;
                task.execute(Arrays.copyOf(params, params.length));
            }
        });
        // This selector call gets a flag value and a department title; it passes no contacts of
        // its own, since only departments are offered here.
        AnkoInternals.internalStartActivity(activity, SelectContactActivity.class, new Pair[]{TuplesKt.to("flag_mode_tag", 290), TuplesKt.to("title_tag", activity.getString(R.string.title_select_department))});
    }

    /**
     * Looks up a view by id at most once while the result is non-null; a null lookup is stored as
     * null and searched again on the next call.
     */
    public final View findView(int id) {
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

    public static final ExecutorAdapter executorAdapterOf(ManageTeamActivity activity) {
        return activity.executorAdapter;
    }

    /**
     * Lets the manager-change callback read the lazily loaded team flag.
     */
    public static final boolean isTeamActivity(ManageTeamActivity activity) {
        return activity.isTeam();
    }

    // metadata of the lazily read intent values
    static final KProperty[] delegatedProperties = new KProperty[]{
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ManageTeamActivity.class), "departmentId", "getDepartmentId()J")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ManageTeamActivity.class), "isTeam", "isTeam()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ManageTeamActivity.class), "roleType", "getRoleType()I"))};
}
