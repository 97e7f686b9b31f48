/*
 * Screen for adding members to a topic, built on BaseInviteActivity's invite actions. initView
 * looks up the topic by the id in the "topic_id_tag" intent extra, which is read lazily. The other
 * actions use that id to send an invitation by mobile, fetch an invite code or open a contact
 * search. selectContacts registers a MemberSelectionCallback, then starts a chain of callback
 * classes that loads the project, its members and, for teams other than the default company, the
 * team's departments before opening the contact picker.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.app.Application;
import android.os.Bundle;
import android.view.View;

import com.obtatro.efaceboard.activity.common.BaseInviteActivity;
import com.obtatro.efaceboard.constant.ValueConst;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.topic.InviteCodeRequest;
import com.obtatro.efaceboard.request.topic.InviteSendRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.anko.internals.AnkoInternals;
import org.base.android.library.network.work.RequestBuilder;

public final class TopicAddMemberActivity extends BaseInviteActivity {
    /**
     * getIntent has no intent yet while the constructor runs, so the extra is read on first use
     * instead.
     */
    private final Lazy topicIdDelegate;

    /**
     * Set in initView; selectContacts does nothing while it is null.
     */
    Topic topic;

    private HashMap viewCache;
    /**
     * Computed once at construction from the session's team id; a later team switch does not
     * change it.
     */
    private final boolean isNotCurrentUser;

    /**
     * Kotlin property metadata for the topicId delegate, filled in the static block below.
     */
    static final KProperty[] delegatedProperties;

    public TopicAddMemberActivity() {
        long companyId = UserSession.getCurrentTeamId();
        Long defaultCompanyId = ValueConst.DEFAULT_COMPANY_ID;
        // true unless the current company is the default one
        isNotCurrentUser = defaultCompanyId == null || companyId != defaultCompanyId.longValue();
        final class TopicIdInitializer extends Lambda implements Function0 {
            TopicIdInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return TopicAddMemberActivity.this.getIntent().getStringExtra("topic_id_tag");
            }
        }
        topicIdDelegate = LazyKt.lazy((Function0) new TopicIdInitializer());
    }

    private final String getTopicId() {
        return (String) topicIdDelegate.getValue();
    }

    // Accessors used by the callback classes
    public static final String topicIdOf(TopicAddMemberActivity activity) {
        return activity.getTopicId();
    }

    public static final boolean isNotCurrentUserOf(TopicAddMemberActivity activity) {
        return activity.isNotCurrentUser;
    }

    public static final View viewOf(TopicAddMemberActivity activity) {
        return activity.getRootView();
    }

    public static final String fragmentTagOf(TopicAddMemberActivity activity) {
        return activity.getTitleTag();
    }

    /**
     * Caches lookups by id in a lazily created map. A null result is stored but reads back as
     * missing, so it is searched again on the next call.
     */
    public final View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    static {
        KProperty[] kPropertyArr = new KProperty[1];
        kPropertyArr[0] = (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TopicAddMemberActivity.class), "topicId", "getTopicId()Ljava/lang/String;"));
        delegatedProperties = kPropertyArr;
    }

    @Override
    protected final void initView(Bundle bundle) {
        super.initView(bundle);

        TopicRepository topicRepository = TopicRepository.INSTANCE;
        String topicId = getTopicId();
        Intrinsics.checkExpressionValueIsNotNull(topicId, "topicId");
        // A missing topic id extra fails this check with an IllegalStateException.
        this.topic = topicRepository.getTopic(topicId);
    }

    @Override
    protected final void inviteByMobile(String mobile) {
        Intrinsics.checkParameterIsNotNull(mobile, "mobile");
        InviteSendRequest inviteSendRequest = new InviteSendRequest();
        // Topic id first, then mobile number; InviteSendResultHandler keeps this same array.
        String[] params = new String[]{getTopicId(), mobile};
        RequestBuilder builder = inviteSendRequest.setResultListener(true, new InviteSendResultHandler(params, this));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, params.length));
    }

    @Override
    protected final void openSearchContact() {
        // Passes the topic id under the same extra key this activity reads.
        AnkoInternals.internalStartActivity(this, TopicSearchContactActivity.class, new Pair[] {TuplesKt.to("topic_id_tag", getTopicId())});

    }

    @Override
    protected final void loadInviteCode() {
        InviteCodeRequest inviteCodeRequest = new InviteCodeRequest();
        String[] params = new String[]{getTopicId()};
        RequestBuilder builder = inviteCodeRequest.setResultListener(true, new TopicInviteCodeHandler(params, this));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, params.length));
    }

    @Override
    protected final void selectContacts() {
        // Without a topic there is no project id to load, so the whole selection flow is skipped.
        if (this.topic == null) {
            return;
        }
        Application application = getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        // Registered before the project load starts, so the callback is in place before any branch
        // of the chain opens SelectContactActivity.
        BroadcastHelper.put(application, "selected_call_back_tag", new MemberSelectionCallback(this));


        ProjectRepository projectRepository = ProjectRepository.INSTANCE;
        Topic topic = this.topic;
        Long projectId;
        if (topic != null) {
            projectId = topic.projectId;
        } else {
            projectId = null;
        }
        if (projectId == null) {
            Intrinsics.throwNpe();
        }
        // Continues in ProjectMembersHandler, then SelectedContactsHandler. For other teams it
        // goes on through DepartmentContactsHandler and VisitorDepartmentHandler.
        projectRepository.loadProject(projectId.longValue(), (Function1) new ProjectMembersHandler(this));
    }

}
