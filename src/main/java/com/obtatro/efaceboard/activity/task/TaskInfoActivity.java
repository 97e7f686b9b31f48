/*
 * Screen that shows one topic and lets the user change its name, label, label color, end time,
 * attention flag, status, director and executors, or delete it. The topic is read lazily from
 * TopicRepository using the id in the intent, and the data binding calls back into this activity
 * through TopicActionListener. Each change sends a request whose callback updates the shared Topic
 * object in place and reports it to TopicRepository. initData registers TopicUpdateHandler and
 * ProjectChangeHandler so repository events refresh or close the screen, and onDestroy removes
 * them. The static accessors let the helper classes in this package reach private state.
 */
package com.obtatro.efaceboard.activity.task;

import kotlin.collections.CollectionsKt;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.activity.common.ChangeTextActivity;
import com.obtatro.efaceboard.adapter.ExecutorAdapter;
import com.obtatro.efaceboard.databinding.TopicBinding;
import com.obtatro.efaceboard.fragment.dialog.ColorPickerFragment;
import com.obtatro.efaceboard.fragment.dialog.DatePickerFragment;
import com.obtatro.efaceboard.function.listener.TopicActionListener;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.task.ChangeFlagRequest;
import com.obtatro.efaceboard.request.topic.ChangeNameRequest;
import com.obtatro.efaceboard.request.topic.ChangeEndTimeRequest;
import com.obtatro.efaceboard.request.topic.ChangeLabelRequest;
import com.obtatro.efaceboard.request.topic.LoadExecutorsRequest;
import com.obtatro.efaceboard.request.topic.StartTopicRequest;
import com.obtatro.efaceboard.util.DateFormatter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.ToolbarHelper;
import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Permission is compared numerically: below 3 may edit, and below 2 may also start and pick a
 * director. Statuses below 4 are still editable.
 */
public final class TaskInfoActivity extends BaseActivity implements TopicActionListener {
    /**
     * Kotlin property metadata for the lazy topic and binding; nothing in this class reads it.
     */
    static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(TaskInfoActivity.class), "topic",
            "getTopic()Lcom/obtatro/efaceboard/model/Topic;")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(
            Reflection.getOrCreateKotlinClass(TaskInfoActivity.class), "binding",
            "getBinding()Lcom/obtatro/efaceboard/databinding/ActivityTaskInfoBinding;"))};
    /**
     * Created on first lookup by findCachedViewById.
     */
    private HashMap viewCache;
    /**
     * Holds the executors; ExecutorAssignResultCallback and TaskListCallback replace its contact
     * list, and StartTopicCallback and ExecutorSelectConsumer read it.
     */
    private final ExecutorAdapter adapter = new ExecutorAdapter(true);
    /**
     * The current director selection, passed to the picker as its preselected contacts; initData
     * and a successful assignment leave at most one entry.
     */
    private final ArrayList<Contact> selectedContacts = new ArrayList<>();
    /**
     * Told apart in onActivityResult: 101 marks a label result and 100 a name result.
     */
    private final int requestCodeChangeLabel;
    private final int requestCodeChangeName;
    /**
     * Loaded on first use; every later read returns the same Topic object, which the callbacks
     * change in place.
     */
    private final Lazy topicLazy;
    /**
     * One picker reused for every end-time pick; initView sets its listener and arguments.
     */
    private final DatePickerFragment datePickerFragment;
    /**
     * Stops a second contact picker from opening: it is set false when a picker is requested and
     * true again in onResume.
     */
    private boolean canEdit;
    /**
     * Creates the TopicBinding on first read and sets this activity as its listener.
     */
    private final Lazy presenterLazy;
    private final int layoutId;

    /**
     * Only stores values and lazy loaders; no view or intent is touched until a lazy value is
     * first read.
     */
    public TaskInfoActivity() {
        requestCodeChangeLabel = 101;
        requestCodeChangeName = 100;
        final class TopicLoader extends Lambda implements Function0 {
            TopicLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                TopicRepository repository = TopicRepository.INSTANCE;
                // The intent must carry the topic id; a missing extra fails this null check.
                String topicId = TaskInfoActivity.this.getIntent().getStringExtra("topic_id_tag");
                Intrinsics.checkExpressionValueIsNotNull(topicId, "intent.getStringExtra(ValueTag.TOPIC_ID_TAG)");
                Topic topic = TopicRepository.getTopic(topicId);
                // A topic that TopicRepository does not return throws a NullPointerException on
                // first access, so the screen needs a topic the repository already holds.
                if (topic == null) {
                    Intrinsics.throwNpe();
                }
                return topic;
            }
        }
        topicLazy = LazyKt.lazy((Function0) new TopicLoader());
        datePickerFragment = new DatePickerFragment();
        canEdit = true;
        final class BindingLoader extends Lambda implements Function0 {
            BindingLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Binds to the existing root view instead of inflating, so the layout from
                // getLayoutId must already be set.
                TopicBinding binding = TopicBinding.bind(TaskInfoActivity.getRootView(TaskInfoActivity.this));
                binding.setListener((TopicActionListener) TaskInfoActivity.this);
                return binding;
            }
        }
        presenterLazy = LazyKt.lazy((Function0) new BindingLoader());
        layoutId = R.layout.activity_task_info;
    }

    /**
     * Sends the new end time (0 for none) with the topic id; EndTimeSaveCallback applies it only
     * on success.
     */
    public static final void saveEndTime(TaskInfoActivity activity, long endTime) {
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new ChangeEndTimeRequest();
        Object[] args = {activity.getTopic().id, endTime};
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new EndTimeSaveCallback(args, activity, endTime));
        // Every request here follows this pattern: no retries, and execute receives a copy of the
        // argument array.
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(args, 2));
    }

    public static final boolean canEditOf(TaskInfoActivity activity) {
        return activity.canEdit;
    }

    public static final void disableEdit(TaskInfoActivity activity) {
        activity.canEdit = false;
    }

    public static final boolean canEditTopic(TaskInfoActivity activity) {
        return activity.canEditTopic();
    }

    public static final Topic getTopic(TaskInfoActivity activity) {
        return activity.getTopic();
    }

    /**
     * Fetches the topic's project and maps it to contacts and departments with
     * ExecutorZipFunction. ExecutorSelectConsumer then opens the picker on the main thread.
     */
    public static final void selectExecutors(TaskInfoActivity activity) {
        ProjectRepository repository = ProjectRepository.INSTANCE;
        ProjectRepository.fetchProject(activity.getTopic().projectId).flatMap((Function) ExecutorZipFunction.INSTANCE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer) new ExecutorSelectConsumer(activity));
    }

    public static final String getNoPermissionText(TaskInfoActivity activity) {
        return activity.getNoPermissionText();
    }

    public static final ExecutorAdapter adapterOf(TaskInfoActivity activity) {
        return activity.adapter;
    }

    public static final TopicBinding getBinding(TaskInfoActivity activity) {
        return activity.getBinding();
    }

    /**
     * Every static getTopic call ends here and reads the lazy value.
     */
    private final Topic getTopic() {
        return (Topic) topicLazy.getValue();
    }

    public static final void setupRecyclerView(TaskInfoActivity activity) {
        activity.setupRecyclerView();
    }

    /**
     * Status 1 shows the pause prompt and any other status shows the continue prompt; the request
     * is sent only after confirmation.
     */
    private final void showPauseContinueDialog(Topic topic) {
        DialogsKt.alert(this,
                topic.status == 1 ? R.string.prompt_pause_topic : R.string.prompt_continue_topic, null,
                (Function1) new PauseResumeDialogInit(topic));
    }

    private final TopicBinding getBinding() {
        return (TopicBinding) presenterLazy.getValue();
    }

    public static final void loadTopicInfo(TaskInfoActivity activity) {
        activity.loadTopicInfo();
    }

    public static final ArrayList selectedContactsOf(TaskInfoActivity activity) {
        return activity.selectedContacts;
    }

    /** Whether the executors' list has its touch listener. */
    private boolean executorTouchAdded;

    /**
     * Called again after each topic update, which sets the adapter again; the touch listener is
     * added on the first call only.
     */
    private final void setupRecyclerView() {
        // The adapter is set on every call, before the one-time guard.
        RecyclerView recyclerView = (RecyclerView) findCachedViewById(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter((RecyclerView.Adapter) adapter);
        if (executorTouchAdded) {
            return;
        }
        executorTouchAdded = true;
        ((RecyclerView) findCachedViewById(R.id.recyclerView)).addOnItemTouchListener(
                (RecyclerView.OnItemTouchListener) new RecyclerView.SimpleOnItemTouchListener() {
            // The detector sees each touch passed to the list and reports single taps anywhere on
            // the list, not per item.
            private final GestureDetector gestureDetector = new GestureDetector((Context) TaskInfoActivity.this,
                    (GestureDetector.OnGestureListener) new GestureDetector.SimpleOnGestureListener() {
                @Override
                public final boolean onDown(MotionEvent event) {
                    Intrinsics.checkParameterIsNotNull(event, "e");
                    return true;
                }

                @Override
                public final boolean onSingleTapConfirmed(MotionEvent event) {
                    Intrinsics.checkParameterIsNotNull(event, "e");
                    if (TaskInfoActivity.canEditOf(TaskInfoActivity.this)) {
                        // Example: permission 2 with status 1 opens the executor picker.
                        // Permission 3 shows the no-permission text, and permission 1 with status
                        // 4 shows the finished text.
                        if (TaskInfoActivity.canEditTopic(TaskInfoActivity.this)
                                && TaskInfoActivity.getTopic(TaskInfoActivity.this).status < 4) {
                            // Cleared before the asynchronous project fetch, so further taps do
                            // nothing until onResume.
                            TaskInfoActivity.disableEdit(TaskInfoActivity.this);
                            TaskInfoActivity.selectExecutors(TaskInfoActivity.this);
                        } else {
                            Toast toast = Toast.makeText(TaskInfoActivity.this,
                                    (CharSequence) TaskInfoActivity.getNoPermissionText(TaskInfoActivity.this), Toast.LENGTH_SHORT);
                            toast.show();
                        }
                    }
                    return true;
                }
            });

            // Feeds every event to the detector and returns the default result, which does not
            // intercept, so the list items still get their touches.
            @Override
            public final boolean onInterceptTouchEvent(RecyclerView view, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return super.onInterceptTouchEvent(view, event);
            }
        });
    }

    public static final View getRootView(TaskInfoActivity activity) {
        return activity.getRootView();
    }

    /**
     * Requests the executors for this single topic, passing 2 as given; TaskListCallback fills the
     * adapter.
     */
    private final void loadTopicInfo() {
        RequestBuilder request = (RequestBuilder) new LoadExecutorsRequest();
        Object[] args = {CollectionsKt.listOf(getTopic().id), 2};
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new TaskListCallback(args, this));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(args, 2));
    }

    private final boolean canEditTopic() {
        return getTopic().permission < 3;
    }

    private final boolean canStartTopic() {
        return getTopic().permission < 2;
    }

    /**
     * canStartTopic implies canEditTopic, so the test reduces to permission below 2. Such a user
     * can only be blocked by status, so they see the finished text. Example: permission 1 gives
     * the finished text, permission 2 the no-permission text.
     */
    private final String getNoPermissionText() {
        String text;
        String expression;
        if (canEditTopic() && canStartTopic()) {
            text = getString(R.string.prompt_topic_is_finish);
            expression = "getString(R.string.prompt_topic_is_finish)";
        } else {
            text = getString(R.string.prompt_no_permission_change_topic);
            expression = "getString(R.string.promp\u2026_permission_change_topic)";
        }
        Intrinsics.checkExpressionValueIsNotNull(text, expression);
        return text;
    }

    /**
     * Looks each view up once and caches it by id; a view that is not found is cached as null and
     * looked up again on the next call.
     */
    public final View findCachedViewById(int id) {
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

    /**
     * The first setupRecyclerView call happens here and adds the touch listener; later calls only
     * set the adapter again.
     */
    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_task_info, false, true);
        setupRecyclerView();
        // This Calendar goes to the date listener, which reuses it for every pick.
        Calendar calendar = Calendar.getInstance();
        TextView view;
        String text;
        // An end time of 0 counts as unset.
        if (getTopic().endTime == 0L) {
            view = (TextView) findCachedViewById(R.id.end_time);
            Intrinsics.checkExpressionValueIsNotNull(view, "end_time");
            text = getString(R.string.name_task_time_Indefinite);
        } else {
            view = (TextView) findCachedViewById(R.id.end_time);
            Intrinsics.checkExpressionValueIsNotNull(view, "end_time");
            text = DateFormatter.format(getTopic().endTime);
        }
        view.setText((CharSequence) text);
        // The listener and arguments are set once here; onTopicDateClick later changes only
        // current_date.
        datePickerFragment.onDateSet = (Function6) new EndTimeDateSetListener(this, calendar);
        Bundle args = new Bundle();
        // The picker starts at the current time until onTopicDateClick puts the topic's end time
        // there.
        args.putLong("current_date", System.currentTimeMillis());
        datePickerFragment.setArguments(args);
        TopicBinding binding = getBinding();
        Intrinsics.checkExpressionValueIsNotNull(binding, "binding");
        // Reading getBinding here creates the lazy binding and gives it the topic.
        binding.setTopic(getTopic());
    }

    @Override
    public final void onTopicNameClick(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        // Needs edit permission and a status below 4; the result comes back in onActivityResult
        // under requestCodeChangeName.
        if (canEditTopic() && topic.status < 4) {
            AnkoInternals.internalStartActivityForResult(this, ChangeTextActivity.class, requestCodeChangeName,
                    new Pair[]{TuplesKt.to("title_tag", getString(R.string.title_change_task_name)),
                    TuplesKt.to("hint_tag", getString(R.string.name_task_name)),
                    TuplesKt.to("old_text_tag", topic.title)});
            return;
        }
        Toast toast = Toast.makeText(this, (CharSequence) getNoPermissionText(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * No permission check and no progress dialog: checked sends "1" and unchecked "0", and
     * TopicStatusCallback stores the same number as attentionFlag on success.
     */
    @Override
    public final void onTopicFlagChanged(Topic topic, boolean checked) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new ChangeFlagRequest();
        Object[] args = {topic.id, String.valueOf(checked ? 1 : 0)};
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new TopicStatusCallback(args, topic, checked ? 1 : 0));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(args, 2));
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        // Both listeners are keyed by the activity key, so onDestroy removes exactly these
        // entries.
        TopicRepository.getListeners().put(getActivityKey(), new TopicUpdateHandler(this));
        ProjectRepository.getListeners().put(getActivityKey(), new ProjectChangeHandler(this));
        // Executors load once here and again after the topic is started.
        loadTopicInfo();
        final class CreatorNameSetter extends Lambda implements Function1 {
            CreatorNameSetter() {
                super(1);
            }

            @Override
            public final Object invoke(Object value) {
                Contact contact = (Contact) value;
                // A null contact leaves the creator text as it was.
                if (contact != null) {
                    TextView view = (TextView) TaskInfoActivity.this.findCachedViewById(R.id.creator_textView);
                    Intrinsics.checkExpressionValueIsNotNull(view, "creator_textView");
                    view.setText((CharSequence) contact.name);
                }
                return Unit.INSTANCE;
            }
        }
        ContactRepository.loadContact(getTopic().creatorId, (Function1) new CreatorNameSetter());
        Contact director = getTopic().director;
        if (director != null) {
            // Seeds the selection so the director picker opens with the current director
            // preselected.
            selectedContacts.add(director);
        }
    }

    @Override
    public final void onTopicLabelClick(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        // Uses the same permission and status gate as the name.
        if (canEditTopic() && topic.status < 4) {
            ColorPickerFragment colorPicker = new ColorPickerFragment();
            colorPicker.colorSelectListener = (Function1) new LabelColorPickListener(this, topic);
            // A stored color string is parsed so the picker opens at that color; without one the
            // picker gets no arguments.
            if (topic.labelColor != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("current_color", Color.parseColor(topic.labelColor));
                colorPicker.setArguments(bundle);
            }
            // The activity key also serves as the fragment tag.
            colorPicker.show(getSupportFragmentManager(), getActivityKey());
            return;
        }
        Toast toast = Toast.makeText(this, (CharSequence) getNoPermissionText(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Shows the confirmation alert without a permission check here; the confirm action is set up
     * by DeleteTopicDialogInit.
     */
    @Override
    public final void onDeleteTopic(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        DialogsKt.alert(this, R.string.prompt_delete_topic, null,
                (Function1) new DeleteTopicDialogInit(this, topic));
    }

    /**
     * Maps status to the action the button offers: 0 gives start, 1 pause and 2 continue; any
     * other status gives an empty string.
     */
    @Override
    public final String getStatusLabel(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        String text;
        String expression;
        if (topic.status == 0) {
            text = getString(R.string.name_topic_start);
            expression = "getString(R.string.name_topic_start)";
        } else if (topic.status == 1) {
            text = getString(R.string.name_topic_pause);
            expression = "getString(R.string.name_topic_pause)";
        } else {
            if (topic.status != 2) {
                return "";
            }
            text = getString(R.string.name_topic_continue);
            expression = "getString(R.string.name_topic_continue)";
        }
        Intrinsics.checkExpressionValueIsNotNull(text, expression);
        return text;
    }

    /**
     * Example: permission 2 with status 1 returns VISIBLE, while status 4 or permission 3 returns
     * GONE.
     */
    @Override
    public final int getStatusVisibility(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        // The status button shows only for statuses 0 to 2 and permission below 3.
        if (topic.permission < 3 && (topic.status == 0 || topic.status == 1 || topic.status == 2)) {
            return View.VISIBLE;
        }
        return View.GONE;
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    /**
     * Status 0 sends a start request at once with the topic id and 1; statuses 1 and 2 ask for
     * confirmation first; other statuses do nothing.
     */
    @Override
    public final void onTopicStatusClick(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        switch (topic.status) {
            case 0:
                {
                    RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new StartTopicRequest();
                    Object[] args = {topic.id, 1};
                    RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new StartTopicCallback(args, this, topic));
                    builder.retryCount = 0;
                    builder.execute(Arrays.copyOf(args, 2));
                    return;
                }
            case 1:
                showPauseContinueDialog(topic);
                return;
            case 2:
                showPauseContinueDialog(topic);
                return;
            default:
                return;
        }
    }

    /**
     * When canEdit is already false the tap does nothing and shows no toast.
     */
    @Override
    public final void onTopicPrimaryAction(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        if (canStartTopic() && topic.status < 4) {
            if (canEdit) {
                canEdit = false;
                ProjectRepository repository = ProjectRepository.INSTANCE;
                // Same chain as selectExecutors, but it uses ProjectZipFunction and the director
                // consumer.
                ProjectRepository.fetchProject(getTopic().projectId).flatMap((Function) ProjectZipFunction.INSTANCE)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((Consumer) new DirectorSelectConsumer(this));
                return;
            }
        } else {
            Toast toast = Toast.makeText(this, (CharSequence) getNoPermissionText(), Toast.LENGTH_SHORT);
            toast.show();
        }
    }

    @Override
    public final void onTopicDateClick(Topic topic) {
        Intrinsics.checkParameterIsNotNull(topic, "topic");
        if (canEditTopic() && topic.status < 4) {
            // Same zero test as in initView.
            if (topic.endTime == 0L) {
                // The arguments are set in initView; the null checks skip the update only if they
                // were never set.
                Bundle arguments = datePickerFragment.getArguments();
                if (arguments != null) {
                    arguments.putLong("current_date", System.currentTimeMillis());
                }
            } else {
                Bundle arguments = datePickerFragment.getArguments();
                if (arguments != null) {
                    // With an end time the picker opens on it; without one it opens at the current
                    // time.
                    arguments.putLong("current_date", topic.endTime);
                }
            }
            datePickerFragment.show(getSupportFragmentManager(), getActivityKey());
            return;
        }
        Toast toast = Toast.makeText(this, (CharSequence) getNoPermissionText(), Toast.LENGTH_SHORT);
        toast.show();
    }

    /**
     * Only RESULT_OK with a non-null intent carrying result_text_tag text leads to a request; both
     * branches read the same extra.
     */
    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Cancelled or empty results change nothing.
        if (resultCode == RESULT_OK) {
            RequestBuilder request;
            Object[] args;
            Object callback;
            if (requestCode == requestCodeChangeName) {
                if (intent == null) {
                    return;
                }
                String text = intent.getStringExtra("result_text_tag");
                if (text == null) {
                    return;
                }
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(this,
                        Integer.valueOf(R.string.prompt_sending_request), null,
                        (Function1) NameChangeDialogInit.INSTANCE);
                // A name result sets the topic title through TaskNameChangeSaveCallback.
                request = (RequestBuilder) new ChangeNameRequest();
                args = new String[]{getTopic().id, text};
                callback = new TaskNameChangeSaveCallback<>(args, dialog, text, this);
            } else {
                if (requestCode != requestCodeChangeLabel || intent == null) {
                    return;
                }
                String text = intent.getStringExtra("result_text_tag");
                if (text == null) {
                    return;
                }
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(this,
                        Integer.valueOf(R.string.prompt_sending_request), null,
                        (Function1) NotCancelableDialogInit.INSTANCE);
                // A label result sets the topic label through TaskNameChangeCallback.
                request = (RequestBuilder) new ChangeLabelRequest();
                args = new Object[]{getTopic().id, text};
                callback = new TaskNameChangeCallback<>(args, dialog, text, this);
            }
            RequestBuilder builder = request.setResultListener(true, (ResponseCallback) callback);
            builder.retryCount = 0;
            // Both branches build two arguments, the topic id and the new text, so the copy length
            // is 2.
            builder.execute(Arrays.copyOf(args, 2));
            return;
        }
    }

    @Override
    protected final void onDestroy() {
        // Removes the entries added in initData so the repositories stop calling into this
        // activity.
        TopicRepository.getListeners().remove(getActivityKey());
        ProjectRepository.getListeners().remove(getActivityKey());
        super.onDestroy();
    }

    @Override
    protected final void onResume() {
        // Allows a picker to open again when the screen comes back, for example after returning
        // from SelectContactActivity.
        canEdit = true;
        super.onResume();
    }
}
