/*
 * Search screen for adding single contacts to one project, built on the hooks of
 * BaseSearchActivity. The project id comes lazily from the "project_id_tag" extra, and the project
 * comes lazily from ProjectRepository, each on its first use. bindInviteButton wires a direct
 * invite for queries that look like a phone number or an e-mail address, and isContactAdded
 * reports membership from the cached member set. createDecorationListener sends an
 * AddMembersRequest for one contact and, on success, marks the decoration added, adds the id to
 * the cached project's members and refreshes the project.
 */
package com.obtatro.efaceboard.activity.project;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Regex;

import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseSearchActivity;
import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.request.project.AddMembersRequest;
import com.obtatro.efaceboard.request.project.SearchMemberRequest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Set;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class ProjectSearchContactActivity
extends BaseSearchActivity
{
    static final KProperty[] PROPERTY_DELEGATES;
    /**
     * Created on the first getViewById call.
     */
    private HashMap viewCache;
    private final Lazy projectIdLazy;
    /**
     * Resolved once. A project that reaches the repository later is not picked up, and the value
     * stays null if the repository had no entry.
     */
    private final Lazy projectLazy;
    private final Regex emailPattern;
    /**
     * Regex.matches needs the whole query to match, so only 11 or more digits pass. For example,
     * "12345678901" matches, but ten digits or a leading + do not.
     */
    private final Regex phonePattern;

    /**
     * Memoizes findViewById by id. A stored null reads back as null, so that lookup repeats.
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
    protected final boolean bindInviteButton(final Button button, final String query)
    {
        // only a phone number or an e-mail address can be invited directly
        if ((this.phonePattern.matches(query)) || (this.emailPattern.matches(query)))
        {
            // The listener is attached only for a matching query. Otherwise the method returns
            // false and leaves the button unchanged.
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View view)
                {
                    RequestBuilder request = new SearchMemberRequest();
                    // Sends the project id as a string next to the raw query.
                    String[] params = {String.valueOf(getProjectId()), query};
                    RequestBuilder builder = request.setResultListener(true, new ResponseCallback()
                    {
                        @Override
                        public final void onResult(ApiModel model)
                        {
                            ApiResult result = (ApiResult) model;
                            View target;
                            int message;
                            if (result.success) {
                                // The Snackbar is anchored on the button in both outcomes.
                                target = button;
                                message = R.string.success_invite_send;
                            } else {
                                target = button;
                                message = R.string.failed_invite_send;
                            }
                            Snackbar.make(target, message, Snackbar.LENGTH_SHORT).show();
                        }
                    });
                    builder.retryCount = 0;
                    builder.execute(Arrays.copyOf(params, 2));
                }
            });
            return true;
        }
        return false;
    }

    @Override
    protected final boolean isContactAdded(Contact contact)
    {
        // A project that is missing or has no member set means no contact counts as added.
        if ((getProject() == null) || (getProject().memberIds == null)) {
            return false;
        }
        return getProject().memberIds.contains(contact.id);
    }

    @Override
    protected final ContactAddCallback createDecorationListener()
    {
        return new ContactAddCallback()
        {
            @Override
            public final void onAddContact(final ContactDecoration contactDecoration)
            {
                RequestBuilder request = new AddMembersRequest();
                // Sends one account id in a one-element list and null in place of the department
                // list.
                Object[] params = {getProjectId(), CollectionsKt.listOf(contactDecoration.contact.id), null};
                RequestBuilder builder = request.setResultListener(true, new ResponseCallback()
                {
                    @Override
                    public final void onResult(ApiModel model)
                    {
                        ApiResult result = (ApiResult) model;
                        if (result.success)
                        {
                            // The decoration is flagged as added before the cached project
                            // changes.
                            contactDecoration.added.set(true);
                            // The id is added only if it is not already a member and only when the
                            // project and its member set exist.
                            if (!isContactAdded(contactDecoration.contact))
                            {
                                Project project = getProject();
                                if (project != null) {
                                    Set<String> memberAccounts = project.memberIds;
                                    if (memberAccounts != null) {
                                        memberAccounts.add(contactDecoration.contact.id);
                                    }
                                }
                            }
                            // Refreshes the project after the local member set has been updated.
                            ProjectRepository.refreshProject(getProjectId());
                            return;
                        }
                        // On failure the decoration and the project stay as they were, and only a
                        // Snackbar appears.
                        Snackbar.make(getRootView(), R.string.failed_add_members, Snackbar.LENGTH_SHORT).show();
                    }
                });
                builder.retryCount = 0;
                builder.execute(Arrays.copyOf(params, 3));
            }
        };
    }

    private final long getProjectId()
    {
        // Unboxes the lazy Long, which is 0 when the extra was missing.
        return ((Number)this.projectIdLazy.getValue()).longValue();
    }

    private final Project getProject()
    {
        // Returns the lazily resolved project, which may be null.
        return (Project)this.projectLazy.getValue();
    }

    /**
     * Registers the projectId and project properties with their JVM getter signatures.
     */
    static
    {
        KProperty[] properties = new KProperty[2];
        properties[0] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProjectSearchContactActivity.class), "projectId", "getProjectId()J"));
        properties[1] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ProjectSearchContactActivity.class), "project", "getProject()Lcom/obtatro/efaceboard/model/Project;"));
        PROPERTY_DELEGATES = properties;
    }

    public ProjectSearchContactActivity()
    {
        this.projectIdLazy = LazyKt.lazy(new Function0<Long>()
        {
            @Override
            public Long invoke()
            {
                // 0 is used when the intent carries no project id.
                return getIntent().getLongExtra("project_id_tag", 0L);
            }
        });
        this.projectLazy = LazyKt.lazy(new Function0<Project>()
        {
            @Override
            public Project invoke()
            {
                return ProjectRepository.getProject(getProjectId());
            }
        });
        this.emailPattern = new Regex("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        this.phonePattern = new Regex("\\d{11,}");
    }
}
