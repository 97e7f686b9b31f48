/*
 * Shown right after a project is created, this screen displays the project's name and invite code,
 * fills the member and department lists, and offers buttons to enter the project, start a meeting
 * on the project's first topic, or send a message on it. The project is read lazily from the
 * intent's "project_id_tag" extra, and every step reads it through getProject or projectOf.
 * onActivityCreate registers a project-event listener under getListenerKey, and onDestroy removes
 * that same entry. The topic arrives asynchronously from TopicRepository, and the meeting and
 * message buttons get their click handlers only once it has loaded, in bindTopicButtons.
 */
package com.obtatro.efaceboard.activity.project;

import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseCreateSuccessActivity;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.meeting.MeetingLoader;
import com.obtatro.efaceboard.request.project.ProjectLoader;
import com.obtatro.efaceboard.request.member.AddMembersRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.rxkotlin.Observables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.data.adapter.ItemAdapter;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.work.RequestBuilder;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CreateProjectSuccessActivity extends BaseCreateSuccessActivity {

    static final KProperty[] delegatedProperties;

    /**
     * The project's first topic; null until the TopicRepository callback in initView delivers it,
     * and the meeting and message handlers throw if they run while it is still null.
     */
    private Topic topic;
    /**
     * Resolved once, on first access, from the id extra (0 when the extra is missing); later calls
     * reuse that result, including a null one.
     */
    private final Lazy projectDelegate = LazyKt.lazy((Function0) (new Function0() {
        @Override
        public Object invoke() {
            return ProjectRepository.getProject(getIntent().getLongExtra("project_id_tag", 0L));
        }
    }));
    /**
     * Created on the first lookup and maps view ids to views for findCachedViewById.
     */
    private HashMap viewCache;

    private final Project getProject() {
        return (Project) projectDelegate.getValue();
    }

    /**
     * Returns the cached view for the id or falls back to findViewById and stores the result; a
     * null lookup is stored too but is queried again next time, because get returns null for it.
     */
    public final View findCachedViewById(int id) {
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

    @Override
    protected final void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        // The key comes from getListenerKey, so onDestroy can remove exactly this entry.
        ProjectRepository.getListeners().put(this.getListenerKey(), (Function2) (new Function2() {
            @Override
            public Object invoke(Object eventValue, Object projectValue) {
                final int event = ((Number) eventValue).intValue();
                Project project = (Project) projectValue;
                // Events for other projects are ignored, and so is every event while this screen's
                // project is null.
                Project current = projectOf(CreateProjectSuccessActivity.this);
                if (current != null && current.id == project.id) {
                    // The switch is posted to the UI thread, so loadData and finish run on the
                    // main thread whichever thread fires the event.
                    CreateProjectSuccessActivity.this.runOnUiThread((Runnable) (new Runnable() {
                        @Override
                        public final void run() {
                            // 1 reloads the members, 3 closes the screen
                            switch (event) {
                            case 1:
                                CreateProjectSuccessActivity.this.loadData();
                                break;
                            case 2:
                            default:
                                break;
                            case 3:
                                CreateProjectSuccessActivity.this.finish();
                            }

                        }
                    }));
                }

                return Unit.INSTANCE;
            }
        }));
    }

    @Override
    public final void initView() {
        TextView titleText = (TextView) this.findCachedViewById(R.id.title_text);
        Project titleProject = this.getProject();
        titleText.setText((CharSequence) (titleProject != null ? titleProject.name : null));
        // Fetches the invite code for the project id; params[0] is null when no project was found.
        RequestBuilder loader = (RequestBuilder) new ProjectLoader();
        Long[] params = new Long[1];
        Project project = this.getProject();
        params[0] = project != null ? Long.valueOf(project.id) : null;
        RequestBuilder request = loader.setResultListener(true, (ResponseCallback) (new ResponseCallback() {
            @Override
            public final void onResult(ApiModel response) {
                ApiResult result = (ApiResult) response;
                if (result != null) {
                    // Stored in the inherited inviteCode field before the code text is shown.
                    CreateProjectSuccessActivity.this.inviteCode = (InviteCode) result.data;
                    TextView inviteCodeText = (TextView) CreateProjectSuccessActivity.this.findCachedViewById(R.id.invite_code);
                    inviteCodeText.setText((CharSequence) ((InviteCode) result.data).code);
                }

            }
        }));
        // A retry count of 0 means a single attempt; a failure leaves the invite code text
        // unchanged.
        request.retryCount = 0;
        request.execute(params);

        Project topicProject = this.getProject();
        Set<String> topicIds = topicProject != null ? topicProject.topicIds : null;
        // Precondition: the project and its topicIds must be non-null, and the set must not be
        // empty, or get(0) below throws.
        if (topicIds == null) {
            Intrinsics.throwNpe();
        }

        // "First" means first in the set's iteration order; the same element is taken again for
        // the lookup below.
        if (CollectionsKt.toList((Collection) topicIds).get(0) != null) {
            Project currentProject = this.getProject();
            Set<String> currentTopicIds = currentProject != null ? currentProject.topicIds : null;
            if (currentTopicIds == null) {
                Intrinsics.throwNpe();
            }

            TopicRepository.getTopic((String) CollectionsKt.toList((Collection) currentTopicIds).get(0), (Function1) (new Function1() {
                @Override
                public Object invoke(Object value) {
                    // A null topic leaves the meeting and message buttons without handlers from
                    // this class.
                    Topic loaded = (Topic) value;
                    if (loaded != null) {
                        setTopic(CreateProjectSuccessActivity.this, loaded);
                        bindTopicButtons(CreateProjectSuccessActivity.this);
                    }

                    return Unit.INSTANCE;
                }
            }));
        }

        ((AppCompatButton) this.findCachedViewById(R.id.button_enter_project)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                Project project = projectOf(CreateProjectSuccessActivity.this);
                Long projectId = project != null ? Long.valueOf(project.id) : null;
                Pair[] extras = new Pair[]{TuplesKt.to("project_id_tag", projectId)};
                // Opens the project screen with the same id, then finishes so that Back does not
                // return to this success screen.
                AnkoInternals.internalStartActivity(CreateProjectSuccessActivity.this, ProjectActivity.class, extras);
                CreateProjectSuccessActivity.this.finish();
            }
        }));
    }

    @Override
    public final void onAddMemberClick() {
        // Requires a loaded project; a null project throws before the add-member screen is opened.
        Pair[] extras = new Pair[1];
        Project project = this.getProject();
        if (project == null) {
            Intrinsics.throwNpe();
        }

        extras[0] = TuplesKt.to("project_id_tag", project.id);
        AnkoInternals.internalStartActivity(this, ProjectAddMemberActivity.class, extras);
    }

    @Override
    public final void loadData() {
        // A null memberIds or departmentIds collection is passed through to the repositories as it
        // is.
        Project contactProject = this.getProject();
        Observable<List<Contact>> contacts = ContactRepository.getContacts((Collection) (contactProject != null ? contactProject.memberIds : null));
        Project departmentProject = this.getProject();
        // zip pairs each contacts emission with a departments emission, so the lists rebuild only
        // when both have delivered, on the main thread.
        Observables.INSTANCE.zip(contacts, DepartmentRepository.getDepartments((Collection) (departmentProject != null ? departmentProject.departmentIds : null))).observeOn(AndroidSchedulers.mainThread()).subscribe((Consumer) (new Consumer() {
            @Override
            public final void accept(Object value) {
                Pair result = (Pair) value;
                // Both lists are cleared before refilling, so a reload triggered by project event
                // 1 replaces the entries rather than appending to them.
                CreateProjectSuccessActivity.this.contactAdapter.contactList.clear();
                ((ItemAdapter) CreateProjectSuccessActivity.this.contactAdapter.contactList).addAll((List) result.getFirst());
                CreateProjectSuccessActivity.this.departmentAdapter.departmentList.clear();
                ItemAdapter departmentList = (ItemAdapter) CreateProjectSuccessActivity.this.departmentAdapter.departmentList;
                Iterable departments = (Iterable) result.getSecond();
                // Presized from the collection's size when departments is a Collection, or 10
                // otherwise.
                Collection items = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(departments, 10));
                for (Department department : (Iterable<Department>) departments) {
                    // Each department is wrapped in a ContactItem, which is the item type the
                    // department adapter's list takes.
                    items.add(new ContactItem(department));
                }
                departmentList.addAll((List) items);
                TextView departmentText;
                int visibility;
                // The department heading is shown only while there is at least one department.
                if (CreateProjectSuccessActivity.this.departmentAdapter.departmentList.getList().size() > 0) {
                    departmentText = (TextView) CreateProjectSuccessActivity.this.findCachedViewById(R.id.department_text);
                    visibility = View.VISIBLE;
                } else {
                    departmentText = (TextView) CreateProjectSuccessActivity.this.findCachedViewById(R.id.department_text);
                    visibility = View.GONE;
                }

                departmentText.setVisibility(visibility);
            }
        }));
    }

    @Override
    protected final void onDestroy() {
        // Removed before super.onDestroy, so later project events no longer reach this activity.
        ProjectRepository.getListeners().remove(this.getListenerKey());
        super.onDestroy();
    }

    /**
     * Static accessors through which the anonymous handlers read and write the private topic and
     * project.
     */
    public static final Topic topicOf(CreateProjectSuccessActivity activity) {
        return activity.topic;
    }

    public static final void setTopic(CreateProjectSuccessActivity activity, Topic topic) {
        activity.topic = topic;
    }

    public static final Project projectOf(CreateProjectSuccessActivity activity) {
        return activity.getProject();
    }

    /**
     * Called only after the topic has loaded, so both handlers can read topicOf, though they still
     * throw if it is null.
     */
    public static final void bindTopicButtons(final CreateProjectSuccessActivity activity) {
        ((AppCompatButton) activity.findCachedViewById(R.id.button_enter_meeting)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Starting a meeting is a chain of calls, each begun only after the previous one
                // succeeds: add the listed contacts to the topic, start the meeting with
                // MeetingLoader, mark the topic, then launch it. Any failing step shows the
                // failed_start_meeting toast.
                RequestBuilder membersRequest = (RequestBuilder) new AddMembersRequest();
                Object[] params = new Object[2];
                Topic topic = topicOf(activity);
                if (topic == null) {
                    Intrinsics.throwNpe();
                }

                params[0] = topic.id;
                // Contact ids are read from the adapter at click time, so they reflect the most
                // recent loadData; for example, three listed contacts produce a three-id list in
                // params[1].
                List<Contact> contacts = activity.contactAdapter.contactList.getList();
                Collection contactIds = (Collection) new ArrayList(CollectionsKt.collectionSizeOrDefault(contacts, 10));
                for (Contact contact : contacts) {
                    contactIds.add(contact.id);
                }

                params[1] = (List) contactIds;
                RequestBuilder addRequest = membersRequest.setResultListener(true, (ResponseCallback) (new ResponseCallback() {
                    @Override
                    public final void onResult(ApiModel response) {
                        ApiResponse result = (ApiResult) response;
                        // Only a successful member update moves on to the meeting request;
                        // otherwise the toast below is shown.
                        if (result.success) {
                            RequestBuilder meetingLoader = (RequestBuilder) new MeetingLoader();
                            String[] meetingParams = new String[1];
                            Topic meetingTopic = topicOf(activity);
                            if (meetingTopic == null) {
                                Intrinsics.throwNpe();
                            }

                            // The meeting request is keyed by the same topic id that the members
                            // were added to.
                            meetingParams[0] = meetingTopic.id;
                            RequestBuilder meetingRequest = meetingLoader.setResultListener(true, (ResponseCallback) (new ResponseCallback() {
                                @Override
                                public final void onResult(ApiModel meetingResponse) {
                                    ApiResponse meetingResult = (ApiResult) meetingResponse;
                                    if (meetingResult.success) {
                                        Topic startedTopic = topicOf(activity);
                                        if (startedTopic != null) {
                                            // The in-memory topic's status is set to 1 before the
                                            // repository is asked to refresh that topic.
                                            startedTopic.status = 1;
                                        }

                                        Topic refreshedTopic = topicOf(activity);
                                        if (refreshedTopic == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        TopicRepository.refreshTopic(refreshedTopic.id);
                                        Topic launchedTopic = topicOf(activity);
                                        if (launchedTopic == null) {
                                            Intrinsics.throwNpe();
                                        }

                                        // The callback receives whether the launch started; true
                                        // finishes this screen, and false keeps it open and shows
                                        // the failure toast.
                                        ActivityLauncher.launch(activity, launchedTopic.id, (String) null, false, (Function1) (new Function1() {
                                            @Override
                                            public Object invoke(Object started) {
                                                if ((Boolean) started) {
                                                    activity.finish();
                                                } else {
                                                    Toast toast = Toast.makeText(activity, R.string.failed_start_meeting, Toast.LENGTH_SHORT);
                                                    toast.show();
                                                }

                                                return Unit.INSTANCE;
                                            }
                                        }), 4);
                                        return;
                                    }

                                    Toast toast = Toast.makeText(activity, R.string.failed_start_meeting, Toast.LENGTH_SHORT);
                                    toast.show();
                                }
                            }));
                            // As with the member request, this is a single attempt, and a failure
                            // ends in the toast.
                            meetingRequest.retryCount = 0;
                            meetingRequest.execute(meetingParams);
                            return;
                        }

                        Toast toast = Toast.makeText(activity, R.string.failed_start_meeting, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }));
                addRequest.retryCount = 0;
                addRequest.execute(params);
            }
        }));
        ((AppCompatButton) activity.findCachedViewById(R.id.button_send_message)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Throws if the topic is still null when the message button is clicked.
                Topic topic = topicOf(activity);
                if (topic == null) {
                    Intrinsics.throwNpe();
                }

                // The same launcher is used with a different final argument, and this screen
                // finishes whatever value the callback receives.
                ActivityLauncher.launch(activity, topic.id, (String) null, false, (Function1) (new Function1() {
                    @Override
                    public Object invoke(Object started) {
                        activity.finish();
                        return Unit.INSTANCE;
                    }
                }), 12);
            }
        }));
    }

    static {
        delegatedProperties = new KProperty[]{(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(CreateProjectSuccessActivity.class), "project", "getProject()Lcom/obtatro/efaceboard/model/Project;"))};
    }
}
