/*
 * Lets the user add members to one project through the invite routes inherited from
 * BaseInviteActivity: a mobile number, a contact search screen, a contact and department picker,
 * or a project invite code. The project id is read lazily from the launching intent's
 * "project_id_tag" extra, with 0 if the extra is absent, and every request uses it. initView looks
 * up the project so that selectContacts can seed the picker with the current member ids.
 * selectContacts puts a completion listener under "selected_call_back_tag", and once the contacts
 * have loaded it puts them under "selected_contact_tag" before it starts SelectContactActivity.
 * Each request has its retry count set to zero and reports its outcome with a Snackbar or a Toast.
 */
package com.obtatro.efaceboard.activity.project;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseInviteActivity;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.fragment.dialog.InviteCodeDialogFragment;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.request.project.AddMembersRequest;
import com.obtatro.efaceboard.request.project.ProjectLoader;
import com.obtatro.efaceboard.request.project.SearchMemberRequest;
import com.obtatro.efaceboard.constant.SessionPrefs;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

public final class ProjectAddMemberActivity
extends BaseInviteActivity
{
    /**
     * Holds the Kotlin property reference for projectId and is filled once in the static block.
     */
    static final KProperty[] PROPERTY_DELEGATES;
    /**
     * Set in initView from ProjectRepository. It is null before that or when the repository has no
     * entry, and selectContacts does nothing while it is null.
     */
    private Project project;
    /**
     * Created on the first getViewById call.
     */
    private HashMap viewCache;
    // true when the signed-in user differs from the user id kept in the session
    private final boolean mismatchedUser;
    /**
     * The intent extra is read on the first access rather than in the constructor, so the intent
     * is only touched once the activity is running.
     */
    private final Lazy projectIdLazy;

    /**
     * Unboxes the lazy Long. The value is 0 when the intent had no "project_id_tag" extra.
     */
    private final long getProjectId2()
    {
        return ((Number) projectIdLazy.getValue()).longValue();
    }

    /**
     * Memoizes findViewById by id. A null result is stored too, but a stored null reads back as
     * null, so the lookup runs again on the next call.
     */
    public final View getViewById(int id)
    {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if (view == null)
        {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle bundle)
    {
        super.initView(bundle);
        // Runs after the base setup. The result can be null, and selectContacts checks for that.
        this.project = ProjectRepository.getProject(getProjectId2());
    }

    @Override
    protected final void inviteByMobile(String mobile)
    {
        RequestBuilder request = new SearchMemberRequest();
        // The project id is sent as a decimal string next to the typed mobile number; for example,
        // project 42 gives {"42", mobile}.
        String[] params = {String.valueOf(getProjectId2()), mobile};
        RequestBuilder builder = request.setResultListener(true, new ResponseCallback()
        {
            @Override
            public final void onResult(ApiModel model)
            {
                ApiResult result = (ApiResult) model;
                View view;
                int message;
                // Both outcomes anchor the Snackbar on the root view, and only the message
                // differs.
                if (result.success) {
                    view = getRootView();
                    message = R.string.success_invite_send;
                } else {
                    view = getRootView();
                    message = R.string.failed_invite_send;
                }
                Snackbar.make(view, message, Snackbar.LENGTH_SHORT).show();
            }
        });
        // Retries are set to zero, as for every request in this activity.
        builder.retryCount = 0;
        // Passes a copy of both parameters as the execute arguments.
        builder.execute(Arrays.copyOf(params, 2));
    }

    @Override
    protected final void openSearchContact()
    {
        // Sends the id under "project_id_tag", the same key that ProjectSearchContactActivity
        // reads.
        AnkoInternals.internalStartActivity(this, ProjectSearchContactActivity.class, new Pair[] { TuplesKt.to("project_id_tag", getProjectId2()) });
    }

    @Override
    protected final void selectContacts()
    {
        if (this.project == null) {
            return;
        }
        Application application = getApplication();
        // The listener is put in place before the contacts load, so it is there by the time the
        // picker is started in the loadContacts callback.
        BroadcastHelper.put(application, "selected_call_back_tag", new SelectContactActivity.OnSelectedFinishListener()
        {
            @Override
            public final void onSelectedFinish(Context context, final List<Contact> contactList, final List<Department> departmentList, final Function1<? super Boolean, Unit> call)
            {
                // Not cancelable, so the user cannot dismiss the dialog while the request runs. On
                // failure it is closed at once; on success it is closed only after the reloaded
                // project, or the failure to load it, arrives.
                final ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null, new Function1<ProgressDialog, Unit>()
                {
                    @Override
                    public Unit invoke(ProgressDialog receiver)
                    {
                        receiver.setCancelable(false);
                        return Unit.INSTANCE;
                    }
                });
                RequestBuilder request = new AddMembersRequest();
                // The three parameters are the project id, the list of contact account ids and the
                // list of department ids. For example, two contacts and no departments give [id,
                // [a, b], []].
                Object[] params = new Object[3];
                params[0] = getProjectId2();
                // collectionSizeOrDefault gives the list's size here, so the target list is
                // allocated at the final size.
                List<String> accounts = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contactList, 10));
                for (Contact contact : contactList) {
                    accounts.add(contact.id);
                }
                params[1] = accounts;
                List<Long> departmentIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(departmentList, 10));
                for (Department department : departmentList) {
                    departmentIds.add(department.id);
                }
                params[2] = departmentIds;
                RequestBuilder builder = request.setResultListener(true, new ResponseCallback()
                {
                    @Override
                    public final void onResult(ApiModel model)
                    {
                        ApiResult result = (ApiResult) model;
                        if (result.success)
                        {
                            // the cached project is updated with the new members before it is refreshed
                            ProjectRepository.loadProject(getProjectId2(), new Function1<Project, Unit>()
                            {
                                @Override
                                public Unit invoke(Project received)
                                {
                                    if (received != null)
                                    {
                                        // The ids are added in place to the received project's
                                        // sets, and since they are Sets, an id that is already a
                                        // member is not added twice.
                                        Set<String> memberAccounts = received.memberIds;
                                        for (Contact contact : contactList) {
                                            memberAccounts.add(contact.id);
                                        }
                                        Set<Long> projectDepartmentIds = received.departmentIds;
                                        for (Department department : departmentList) {
                                            projectDepartmentIds.add(department.id);
                                        }
                                        // The refresh comes after the in-place update, so it
                                        // starts from a project that already holds the new ids.
                                        ProjectRepository.refreshProject(getProjectId2());
                                        dialog.cancel();
                                        // Passing true tells the picker that the members were
                                        // added.
                                        call.invoke(true);
                                        Toast toast = Toast.makeText(ProjectAddMemberActivity.this, R.string.success_add_members, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                                    else
                                    {
                                        // The members were added though the project could not be
                                        // loaded again: the dialog and the picker close.
                                        dialog.cancel();
                                        call.invoke(true);
                                    }
                                    return Unit.INSTANCE;
                                }
                            });
                            return;
                        }
                        // On failure the picker receives false and a short toast reports it.
                        dialog.cancel();
                        call.invoke(false);
                        Toast toast = Toast.makeText(ProjectAddMemberActivity.this, R.string.failed_add_members, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                });
                builder.retryCount = 0;
                builder.execute(Arrays.copyOf(params, 3));
            }
        });
        // Reads the field once. It is not null here because of the guard above, but a null would
        // pass null member ids to the loader.
        Project current = this.project;
        ContactRepository.loadContacts(current != null ? current.memberIds : null, new Function1<List<Contact>, Unit>()
        {
            @Override
            public Unit invoke(List<Contact> contacts)
            {
                Application application = getApplication();
                BroadcastHelper.put(application, "selected_contact_tag", contacts);
                // The picker opens only after the contacts are stored, with the mode flag,
                // "has_my_tag" and "selected_data_cancelable_tag" extras passed exactly as
                // written.
                AnkoInternals.internalStartActivity(ProjectAddMemberActivity.this, SelectContactActivity.class,
                        new Pair[] { TuplesKt.to("flag_mode_tag", 8192), TuplesKt.to("has_my_tag", false),
                        TuplesKt.to("selected_data_cancelable_tag", false) });
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    protected final void loadInviteCode()
    {
        RequestBuilder request = new ProjectLoader();
        // The only parameter is the project id.
        Long[] params = {getProjectId2()};
        RequestBuilder builder = request.setResultListener(true, new ResponseCallback()
        {
            @Override
            public final void onResult(ApiModel model)
            {
                ApiResult result = (ApiResult) model;
                if (result.success)
                {
                    InviteCodeDialogFragment fragment = new InviteCodeDialogFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("title_tag", getString(R.string.title_project_invite_code));
                    // result.data is cast to Parcelable, so a payload of any other type throws
                    // ClassCastException here.
                    bundle.putParcelable("invite_code_tag", (Parcelable)result.data);
                    fragment.setArguments(bundle);
                    // The dialog is shown under the tag that getTitleTag returns.
                    fragment.show(getSupportFragmentManager(), getTitleTag());
                    return;
                }
                // On failure no dialog is created, and only the Snackbar appears.
                Snackbar.make(getRootView(), R.string.failed_get_invite_code, Snackbar.LENGTH_SHORT).show();
            }
        });
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, 1));
    }

    /**
     * Registers projectId with its JVM getter signature for the delegate metadata.
     */
    static
    {
        KProperty[] properties = new KProperty[1];
        properties[0] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProjectAddMemberActivity.class), "projectId", "getProjectId()J"));
        PROPERTY_DELEGATES = properties;
    }

    public ProjectAddMemberActivity()
    {
        long userId = UserSession.getCurrentTeamId();
        Long savedUserId = SessionPrefs.savedUserId;
        // The team id is compared with the saved user id. For example, saved 7 and current 7 give
        // false, and a saved value of null always gives true.
        this.mismatchedUser = savedUserId == null || userId != savedUserId.longValue();
        this.projectIdLazy = LazyKt.lazy(new Function0<Long>()
        {
            @Override
            public Long invoke()
            {
                return getIntent().getLongExtra("project_id_tag", 0L);
            }
        });
    }
}
