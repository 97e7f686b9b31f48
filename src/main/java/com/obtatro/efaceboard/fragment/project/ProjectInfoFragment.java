/*
 * Shows one project's details and lets the user edit its name, remark, notice and icon, manage
 * members, and delete or quit it. The project id comes from the host activity's intent. initData
 * registers a repository listener and loads the project; ProjectLoadCallback binds it, stores it
 * in project and calls refreshMembers to fill the contact grid and department list. Edit screens
 * are started with request codes 102 to 105, and onActivityResult turns their answer into an
 * update request whose callback patches the cached project. Static accessors let the helper
 * classes in this package reach the fragment's private state.
 */
package com.obtatro.efaceboard.fragment.project;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.ChangeTextActivity;
import com.obtatro.efaceboard.activity.common.ChooseProjectIconActivity;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.activity.project.ProjectAddMemberActivity;
import com.obtatro.efaceboard.adapter.DepartmentContactAdapter;
import com.obtatro.efaceboard.adapter.ExecutorAdapter;
import com.obtatro.efaceboard.api.project.UpdateProjectIconApi;
import com.obtatro.efaceboard.api.project.UpdateProjectNameApi;
import com.obtatro.efaceboard.api.project.UpdateProjectNoticeApi;
import com.obtatro.efaceboard.api.project.UpdateProjectRemarkApi;
import com.obtatro.efaceboard.databinding.FragmentProjectInfoBinding;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.project.ProjectActions;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.rxkotlin.Observables;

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
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.internals.AnkoInternals;
import org.base.android.library.data.adapter.ItemAdapter;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;

public final class ProjectInfoFragment extends BaseFragment implements ProjectActions {
    /**
     * Reflection descriptors naming the lazy projectId and binding properties with their getter
     * signatures.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProjectInfoFragment.class), "projectId", "getProjectId()J")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProjectInfoFragment.class), "binding", "getBinding()Lcom/obtatro/efaceboard/databinding/FragmentProjectInfoBinding;"))};
    private final int layoutRes = R.layout.fragment_project_info;
    /**
     * Evaluated on first use, which calls getActivity(). The activity must be attached at that
     * point, and a missing extra yields id 0.
     */
    private final Lazy projectIdDelegate = LazyKt.lazy(new ProjectIdLoader());
    /**
     * Built on first use from getView(), so its first read has to come after the view exists.
     * Later reads return that same binding.
     */
    private final Lazy bindingDelegate = LazyKt.lazy(new BindingInit());
    /**
     * Grid adapter holding the member contacts plus the action icons. refreshMembers and
     * DetailConsumer fill it.
     */
    private final ExecutorAdapter contactAdapter = new ExecutorAdapter();
    /**
     * One row per department, each a ContactItem wrapping a Department.
     */
    private final DepartmentContactAdapter departmentAdapter = new DepartmentContactAdapter();
    /**
     * Null until ProjectLoadCallback stores the first loaded project, and replaced on each reload.
     */
    private Project project;
    /**
     * Request codes for the four edit screens. onActivityResult tells the answers apart only by
     * these, so each value must stay distinct.
     */
    private final int nameRequestCode = 102;
    private final int remarkRequestCode = 103;
    private final int noticeRequestCode = 104;
    private final int iconRequestCode = 105;
    /**
     * Map from view id to found view, created on the first lookup and emptied in onDestroyView.
     */
    private HashMap viewCache;

    /**
     * Reads the project id passed to the hosting activity.
     */
    private final class ProjectIdLoader extends Lambda implements Function0 {
        ProjectIdLoader() {
            super(0);
        }

        @Override
        public final Object invoke() {
            // After detach getActivity() is null, and the check throws NullPointerException.
            FragmentActivity activity = ProjectInfoFragment.this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // getLongExtra gives 0 when the extra is absent.
            return activity.getIntent().getLongExtra("project_id_tag", 0L);
        }
    }

    /**
     * Creates the data binding on the fragment's root view and sets this fragment as the layout's
     * ProjectActions handler.
     */
    private final class BindingInit extends Lambda implements Function0 {
        BindingInit() {
            super(0);
        }

        @Override
        public final Object invoke() {
            FragmentProjectInfoBinding binding = FragmentProjectInfoBinding.bind(ProjectInfoFragment.contentViewOf(ProjectInfoFragment.this));
            binding.setHandler((ProjectActions) ProjectInfoFragment.this);
            return binding;
        }
    }

    /**
     * Receives the project from ProjectRepository.loadProject. A null result is ignored and the
     * screen keeps its previous contents.
     */
    private final class ProjectLoadCallback extends Lambda implements Function1 {
        ProjectLoadCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object value) {
            Project loaded = (Project) value;
            if (loaded != null) {
                FragmentProjectInfoBinding binding = ProjectInfoFragment.bindingOf(ProjectInfoFragment.this);
                Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
                binding.setProject(loaded);
                // Re-evaluates all binding expressions at once against the new project.
                ProjectInfoFragment.bindingOf(ProjectInfoFragment.this).invalidateAll();
                // Must run before refreshMembers, which reads fragment.project for ids and
                // permission. Swapping the two would leave project null there on the first load
                // and make it throw.
                ProjectInfoFragment.storeProject(ProjectInfoFragment.this, loaded);
                ProjectInfoFragment.refreshMembers(ProjectInfoFragment.this);
            }
            return Unit.INSTANCE;
        }
    }

    /**
     * Receives the loaded member contacts and opens SelectContactActivity in mode 257, titled with
     * title_project_member.
     */
    private final class ContactsLoadCallback extends Lambda implements Function1 {
        ContactsLoadCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object value) {
            List list = (List) value;
            Intrinsics.checkParameterIsNotNull(list, "it");
            FragmentActivity activity = ProjectInfoFragment.this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            Application application = activity.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
            // The contacts go through BroadcastHelper under incoming_contact_tag, while the intent
            // carries only the mode and title.
            BroadcastHelper.put(application, "incoming_contact_tag", list);
            Fragment fragment = ProjectInfoFragment.this;
            Pair[] pairArr = new Pair[]{TuplesKt.to("flag_mode_tag", 257), TuplesKt.to("title_tag", ProjectInfoFragment.this.getString(R.string.title_project_member))};
            FragmentActivity activity1 = fragment.getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity1, "activity");
            AnkoInternals.internalStartActivity(activity1, SelectContactActivity.class, pairArr);
            return Unit.INSTANCE;
        }
    }

    /**
     * Empties the view cache. Before the first lookup the cache is null and nothing happens.
     */
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * The first call runs ProjectIdLoader, and later calls return the cached id.
     */
    private final long getProjectId() {
        return ((Number) this.projectIdDelegate.getValue()).longValue();
    }

    /**
     * Static so helper classes can reach the binding. The first call builds it via BindingInit.
     */
    public static final FragmentProjectInfoBinding bindingOf(ProjectInfoFragment fragment) {
        return (FragmentProjectInfoBinding) fragment.bindingDelegate.getValue();
    }

    /**
     * Looks up a view of this fragment by id, caching the result.
     */
    public final View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        // A miss, or a null stored by an earlier failed lookup, falls through to a fresh search of
        // the root view.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
            // Before the view is created or after it is gone there is no root, so null is returned
            // and nothing is cached.
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            // A view the layout lacks is cached as null, which the check above treats as a miss
            // next time.
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutRes;
    }

    @Override
    protected final void initData(Bundle bundle) {
        // Keyed by listenerKey(). onDestroy removes it with the same key, so the two calls stay
        // paired.
        ProjectRepository.getListeners().put(listenerKey(), new ProjectUpdateListener(this));
        // The result arrives in ProjectLoadCallback.
        reloadProject();
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        RecyclerView contact_recyclerView = (RecyclerView) findViewById(R.id.contact_recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(contact_recyclerView, "contact_recyclerView");
        // Five columns with vertical scrolling disabled. Auto-measure lets the RecyclerView size
        // itself to all its rows.
        RecyclerView.LayoutManager layoutManager = new ContactGridLayoutManager(this, getContext());
        layoutManager.setAutoMeasureEnabled(true);
        contact_recyclerView.setLayoutManager(layoutManager);
        contact_recyclerView = (RecyclerView) findViewById(R.id.contact_recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(contact_recyclerView, "contact_recyclerView");
        contact_recyclerView.setAdapter((RecyclerView.Adapter) this.contactAdapter);
        // Only taps on the action icons get a listener here; taps on contact items are not
        // handled.
        this.contactAdapter.actionList.onItemClickListener = new ContactActionClickListener<>(this);
        RecyclerView department_recyclerView = (RecyclerView) findViewById(R.id.department_recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(department_recyclerView, "department_recyclerView");
        department_recyclerView.setLayoutManager(new DepartmentLinearLayoutManager(this, getContext()));
        department_recyclerView = (RecyclerView) findViewById(R.id.department_recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(department_recyclerView, "department_recyclerView");
        department_recyclerView.setAdapter((RecyclerView.Adapter) this.departmentAdapter);
        // Department taps open that department's members, subject to the project type check in
        // DepartmentClickListener.
        this.departmentAdapter.departmentList.onItemClickListener = new DepartmentClickListener<>(this);
    }

    @Override
    public final void showMembers(Project project) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        // Loads the contacts for the project's memberIds and then opens the member view.
        ContactRepository.loadContacts((Collection) project.memberIds, new ContactsLoadCallback());
    }

    @Override
    public final void changeIcon(Project project) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        // Permission below 3 may change the icon, and 3 or more only sees an alert. The same rule
        // guards name and notice.
        if (project.permission < 3) {
            int i = this.iconRequestCode;
            // The icon is passed as text, so a null icon becomes the string "null".
            Pair[] pairArr = new Pair[]{TuplesKt.to("current_icon", String.valueOf(project.icon))};
            FragmentActivity activity = getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            startActivityForResult(AnkoInternals.createIntent(activity, ChooseProjectIconActivity.class, pairArr), i);
            return;
        }
        DialogsKt.alert((Context) getActivity(), R.string.prompt_no_right_change_icon).show();
    }

    @Override
    public final void changeName(Project project) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        if (project.permission < 3) {
            int i = this.nameRequestCode;
            // The current name is prefilled. Unlike remark and notice, no min_length_tag is
            // passed.
            Pair[] pairArr = new Pair[]{TuplesKt.to("title_tag", getString(R.string.title_change_project_name)), TuplesKt.to("hint_tag", getString(R.string.name_project_name)), TuplesKt.to("old_text_tag", project.name)};
            FragmentActivity activity = getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            startActivityForResult(AnkoInternals.createIntent(activity, ChangeTextActivity.class, pairArr), i);
            return;
        }
        DialogsKt.alert((Context) getActivity(), R.string.prompt_no_right_change_name).show();
    }

    @Override
    public final void changeRemark(Project project) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        // There is no permission check here, so any permission value may edit the remark.
        int i = this.remarkRequestCode;
        String remark = project.remark;
        // A null remark is prefilled as empty text, and min_length_tag is 0.
        Pair[] pairArr = new Pair[]{TuplesKt.to("title_tag", getString(R.string.title_change_project_remark)), TuplesKt.to("hint_tag", getString(R.string.name_project_remark)), TuplesKt.to("old_text_tag", remark == null ? "" : remark), TuplesKt.to("min_length_tag", 0)};
        FragmentActivity activity = getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        startActivityForResult(AnkoInternals.createIntent(activity, ChangeTextActivity.class, pairArr), i);
    }

    @Override
    public final void changeNotice(Project project) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        if (project.permission < 3) {
            int i = this.noticeRequestCode;
            String notice = project.notice;
            // As with the remark, a null notice is prefilled as empty text with min_length_tag 0.
            Pair[] pairArr = new Pair[]{TuplesKt.to("title_tag", getString(R.string.title_change_project_notice)), TuplesKt.to("hint_tag", getString(R.string.name_project_notice)), TuplesKt.to("old_text_tag", notice == null ? "" : notice), TuplesKt.to("min_length_tag", 0)};
            FragmentActivity activity = getActivity();
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
            startActivityForResult(AnkoInternals.createIntent(activity, ChangeTextActivity.class, pairArr), i);
            return;
        }
        DialogsKt.alert((Context) getActivity(), R.string.prompt_no_right_change_notice).show();
    }

    @Override
    public final void deleteOrQuit(Project project) {
        Intrinsics.checkParameterIsNotNull(project, "project");
        Function1 obj;
        Context activity;
        int i;
        // For example, permission 2 gives prompt_delete_project with DeleteProjectDialog, while
        // permission 3 or 5 gives prompt_quit_project with QuitProjectDialog.
        if (project.permission < 3) {
            obj = new DeleteProjectDialog(this, project);
            activity = getActivity();
            i = R.string.prompt_delete_project;
        } else {
            obj = new QuitProjectDialog(this, project);
            activity = getActivity();
            i = R.string.prompt_quit_project;
        }
        // The builder is not shown here; the dialog object adds its buttons and calls show()
        // itself.
        DialogsKt.alert(activity, i, null, obj);
    }

    /**
     * Sends the value returned by the edit screens to the server.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or other results send nothing.
        if (resultCode == Activity.RESULT_OK) {
            // Set by whichever branch matches requestCode and sent once after the branches.
            RequestBuilder<String, Unit, ApiResult<String, Unit>> request;
            String[] params;
            Object callback;
            if (requestCode == this.nameRequestCode) {
                // Each branch needs a non-null intent and result extra. A missing one returns
                // before any dialog or request.
                if (intent == null) {
                    return;
                }
                String stringExtra = intent.getStringExtra("result_text_tag");
                if (stringExtra == null) {
                    return;
                }
                // NameDialogInit makes the dialog non-cancellable, as do the matching init objects
                // in the other branches, so it stays up until the callback cancels it.
                Function1<ProgressDialog, Unit> dialogInit = (Function1) NameDialogInit.INSTANCE;
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog((Context) getActivity(),
                        (CharSequence) getActivity().getString(R.string.prompt_sending_request), null, dialogInit);
                request = (RequestBuilder) new UpdateProjectNameApi();
                // Both parameters are strings: the id as decimal text, then the new value. For
                // example, id 42 and name "Alpha" give ["42", "Alpha"].
                params = new String[]{String.valueOf(getProjectId()), stringExtra};
                // The callback keeps the new text so it can patch the cached project after
                // success.
                callback = new NameUpdateCallback<>(params, dialog, stringExtra, this);
            } else if (requestCode == this.remarkRequestCode) {
                String stringExtra;
                if (intent == null || (stringExtra = intent.getStringExtra("result_text_tag")) == null) {
                    return;
                }
                Function1<ProgressDialog, Unit> dialogInit = (Function1) RemarkDialogInit.INSTANCE;
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog((Context) getActivity(),
                        (CharSequence) getActivity().getString(R.string.prompt_sending_request), null, dialogInit);
                request = (RequestBuilder) new UpdateProjectRemarkApi();
                params = new String[]{String.valueOf(getProjectId()), stringExtra};
                callback = new RemarkUpdateCallback<>(params, dialog, stringExtra, this);
            } else if (requestCode == this.noticeRequestCode) {
                String stringExtra;
                if (intent == null || (stringExtra = intent.getStringExtra("result_text_tag")) == null) {
                    return;
                }
                Function1<ProgressDialog, Unit> dialogInit = (Function1) NoticeDialogInit.INSTANCE;
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog((Context) getActivity(),
                        (CharSequence) getActivity().getString(R.string.prompt_sending_request), null, dialogInit);
                request = (RequestBuilder) new UpdateProjectNoticeApi();
                params = new String[]{String.valueOf(getProjectId()), stringExtra};
                callback = new NoticeUpdateCallback<>(params, dialog, stringExtra, this);
            } else {
                // An unknown request code also ends here without sending anything.
                if (requestCode != this.iconRequestCode || intent == null) {
                    return;
                }
                // The icon chooser answers under result_icon_tag, not result_text_tag.
                String stringExtra = intent.getStringExtra("result_icon_tag");
                if (stringExtra == null) {
                    return;
                }
                Function1<ProgressDialog, Unit> dialogInit = (Function1) IconDialogInit.INSTANCE;
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog((Context) getActivity(),
                        (CharSequence) getActivity().getString(R.string.prompt_sending_request), null, dialogInit);
                request = (RequestBuilder) new UpdateProjectIconApi();
                params = new String[]{String.valueOf(getProjectId()), stringExtra};
                callback = new IconUpdateCallback<>(params, dialog, stringExtra, this);
            }
            RequestBuilder configure = request.setResultListener(true, (ResponseCallback) callback);
            // Zero retries, the same as every request sent from this package.
            configure.retryCount = 0;
            // Copies exactly two parameters, the length every branch builds.
            configure.execute(Arrays.copyOf(params, 2));
            return;
        }
    }

    @Override
    public final void onDestroy() {
        // Removes the listener registered in initData, using the same key.
        ProjectRepository.getListeners().remove(listenerKey());
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed layout and would be stale once a new view is
        // created.
        clearViewCache();
    }

    private final void reloadProject() {
        // Each call builds a new callback, so every reload binds and refreshes again.
        ProjectRepository.loadProject(getProjectId(), new ProjectLoadCallback());
    }

    /**
     * Static accessor that also forces the lazy id, running ProjectIdLoader on the first call.
     */
    public static final long projectIdOf(ProjectInfoFragment fragment) {
        return fragment.getProjectId();
    }

    /**
     * Null until the first load returns.
     */
    public static final Project projectOf(ProjectInfoFragment fragment) {
        return fragment.project;
    }

    public static final DepartmentContactAdapter departmentAdapterOf(ProjectInfoFragment fragment) {
        return fragment.departmentAdapter;
    }

    public static final ExecutorAdapter contactAdapterOf(ProjectInfoFragment fragment) {
        return fragment.contactAdapter;
    }

    /**
     * Null when the fragment currently has no view.
     */
    public static final View contentViewOf(ProjectInfoFragment fragment) {
        return fragment.getView();
    }

    /**
     * Reloads contacts and departments and rebuilds the add/remove action items,
     * the remove item only for projects with permission below 3.
     */
    public static final void refreshMembers(ProjectInfoFragment fragment) {
        Observables observables = Observables.INSTANCE;
        Project project = fragment.project;
        // Before the first load project is null, so null id collections go to both repositories.
        Observable<List<Contact>> contacts = ContactRepository.getContacts((Collection) (project != null ? project.memberIds : null));
        Project project1 = fragment.project;
        // Contacts come from memberIds and departments from departmentIds. The zip emits once both
        // have emitted, and the lists are filled on the main thread.
        observables.zip(contacts, DepartmentRepository.getDepartments((Collection) (project1 != null ? project1.departmentIds : null)))
                .observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) new DetailConsumer(fragment));
        // Clearing first keeps repeated reloads from stacking extra icons.
        if (fragment.contactAdapter.actionList.size() != 0) {
            fragment.contactAdapter.actionList.clear();
        }
        if (fragment.contactAdapter.actionList.size() == 0) {
            Project project2 = fragment.project;
            if (project2 == null) {
                // Throws NullPointerException when no project is stored. ProjectLoadCallback
                // stores one before calling here.
                Intrinsics.throwNpe();
            }
            // Icon order must match the positions ContactActionClickListener handles. With
            // permission 3 or more only the add icon is present, at position 0.
            if (project2.permission < 3) {
                BroadcastHelper.addIcon((ItemAdapter) fragment.contactAdapter.actionList, fragment.getResources().getDrawable(R.drawable.ic_rect_add));
                BroadcastHelper.addIcon((ItemAdapter) fragment.contactAdapter.actionList, fragment.getResources().getDrawable(R.drawable.ic_rect_remove));
                return;
            }
            BroadcastHelper.addIcon((ItemAdapter) fragment.contactAdapter.actionList, fragment.getResources().getDrawable(R.drawable.ic_rect_add));
        }
    }

    /**
     * Lets ProjectUpdateRunnable rerun the load from outside the fragment.
     */
    public static final void reload(ProjectInfoFragment fragment) {
        fragment.reloadProject();
    }

    public static final void openRemoveMembers(ProjectInfoFragment fragment) {
        // Fetches the project again from the repository rather than using fragment.project, maps
        // it to its member contacts with MemberIdsMapper, and lets MembersConsumer open the
        // selection screen. No observeOn is applied, so the consumer runs on whatever thread the
        // repository emits on.
        ProjectRepository.fetchProject(fragment.getProjectId()).flatMap((Function) MemberIdsMapper.INSTANCE).subscribe((Consumer) new MembersConsumer(fragment));
    }

    /**
     * Called from ProjectLoadCallback before refreshMembers.
     */
    public static final void storeProject(ProjectInfoFragment fragment, Project project) {
        fragment.project = project;
    }

    /**
     * Passes the department's contacts and departments lists through BroadcastHelper, then opens
     * SelectContactActivity in mode 257 with the department title and has_my_tag set to true.
     */
    public static final void showDepartmentMembers(ProjectInfoFragment fragment, Department department) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
        BroadcastHelper.put(application, "incoming_contact_tag", department.contacts);
        FragmentActivity activity1 = fragment.getActivity();
        if (activity1 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity1, "activity!!");
        Application application2 = activity1.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application2, "activity!!.application");
        BroadcastHelper.put(application2, "incoming_department_tag", department.departments);
        Pair[] pairArr = new Pair[]{TuplesKt.to("flag_mode_tag", 257), TuplesKt.to("title_tag", fragment.getString(R.string.title_project_department)), TuplesKt.to("has_my_tag", true)};
        FragmentActivity activity2 = fragment.getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity2, "activity");
        AnkoInternals.internalStartActivity(activity2, SelectContactActivity.class, pairArr);
    }

    public static final void openAddMember(ProjectInfoFragment fragment) {
        // The add screen receives the project id under the same key this fragment reads from its
        // own host intent.
        Pair[] pairArr = new Pair[]{TuplesKt.to("project_id_tag", fragment.getProjectId())};
        FragmentActivity activity = fragment.getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity");
        AnkoInternals.internalStartActivity(activity, ProjectAddMemberActivity.class, pairArr);
    }
}
