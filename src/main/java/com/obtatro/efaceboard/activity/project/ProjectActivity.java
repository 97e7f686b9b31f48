/*
 * Shows one project and lets the user rename it, open its topics, tasks, statistics and settings,
 * and create topics. The view model and binding are built lazily on first access. initView
 * registers the change listeners, and initData calls refreshData, which sets the title, binds the
 * view model, starts observing topics and fires a statistics query. Project and topic changes make
 * the registered listeners call refreshData on the UI thread. A rename goes through
 * ChangeTextActivity, then onActivityResult, then UpdateProjectNameApi; ProjectNameUpdater then
 * writes the new name to the repository and notifies it.
 */
package com.obtatro.efaceboard.activity.project;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.activity.common.ChangeTextActivity;
import com.obtatro.efaceboard.activity.task.TaskListActivity;
import com.obtatro.efaceboard.activity.task.WeekStatisticsActivity;
import com.obtatro.efaceboard.activity.topic.CreateTopicActivity;
import com.obtatro.efaceboard.databinding.ProjectBinding;
import com.obtatro.efaceboard.function.action.ProjectActionListener;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.ProjectViewModel;
import com.obtatro.efaceboard.model.SelectedTopic;
import com.obtatro.efaceboard.model.StatisticsRange;
import com.obtatro.efaceboard.repository.ChatStore;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.api.project.UpdateProjectNameApi;
import com.obtatro.efaceboard.request.project.StatisticsQuery;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.ui.ToolbarHelper;
import org.jetbrains.anko.internals.AnkoInternals;
import org.jetbrains.anko.DialogsKt;

/**
 * Screen for one project, chosen by the "project_id_tag" extra. While it lives it registers
 * listeners for project, topic and chat changes under getActivityKey(), and onDestroy removes them.
 */
public final class ProjectActivity extends BaseActivity implements ProjectActionListener {
    /**
     * Created on the first findChildView call; maps view ids to looked-up views.
     */
    private HashMap<Integer, View> viewCache;
    /**
     * Request code used to start ChangeTextActivity; onActivityResult handles only results
     * carrying this code.
     */
    private final int changeNameRequestCode;
    /**
     * Resolved on first getViewModel call, because the intent extras cannot be read while the
     * constructor runs.
     */
    private final Lazy viewModelLazy;
    private final Lazy bindingLazy;
    private final int layoutId;

    public ProjectActivity() {
        changeNameRequestCode = 104;
        final class ViewModelFactory extends Lambda<ProjectViewModel> implements Function0<ProjectViewModel> {
            ViewModelFactory() {
                super(0);
            }

            @Override
            public final ProjectViewModel invoke() {
                // A missing extra gives id 0L, and the repository's result is passed to the view
                // model as is.
                Project project = ProjectRepository.getProject(ProjectActivity.this.getIntent().getLongExtra("project_id_tag", 0L));
                return new ProjectViewModel(project);
            }
        }
        viewModelLazy = LazyKt.lazy(new ViewModelFactory());
        final class BindingFactory extends Lambda<ProjectBinding> implements Function0<ProjectBinding> {
            BindingFactory() {
                super(0);
            }

            @Override
            public final ProjectBinding invoke() {
                ProjectBinding binding = ProjectBinding.create(ProjectActivity.this.getRootView());
                // Setting the activity as action listener routes the layout's actions to the
                // ProjectActionListener methods below.
                binding.setActionListener(ProjectActivity.this);
                return binding;
            }
        }
        bindingLazy = LazyKt.lazy(new BindingFactory());
        layoutId = R.layout.activity_project;
    }

    final ProjectViewModel getViewModel() {
        return (ProjectViewModel) viewModelLazy.getValue();
    }

    final ProjectBinding getBinding() {
        return (ProjectBinding) bindingLazy.getValue();
    }

    /**
     * Does nothing when no topic is selected. Otherwise it reloads the chat for the selected
     * topic's id from ChatStore. It is called by ImMessageListener and at the end of each
     * TopicListObserver pass.
     */
    final void bindSelectedTopic() {
        SelectedTopic selected = getBinding().getSelected();
        if (selected != null) {
            selected.setChat(ChatStore.chatFor(selected.topic.id));
        }
    }

    /**
     * Runs from initData and again from the project and topic change runnables. Each call
     * registers a new topic observer and sends a new statistics query.
     */
    final void refreshData() {
        // Replaces the toolbar title set in initView with the project name.
        setTitle((CharSequence) getViewModel().project.name);
        ProjectBinding binding = getBinding();
        binding.setViewModel(getViewModel());
        TopicRepository.observeTopics(getViewModel().project.id, new TopicListObserver(this));
        // Three ranges whose first value is -1, 0 and 1; TopicListUpdater binds the three results
        // to item0, item1 and item2 in this order.
        List list = CollectionsKt.listOf(new StatisticsRange[]{new StatisticsRange(-1, 0, 14), new StatisticsRange(0, 0, 14), new StatisticsRange(1, 0, 14)});
        RequestBuilder work = new StatisticsQuery();
        Object[] params = {getViewModel().project.id, list};
        RequestBuilder started = work.setResultListener(true, new TopicListUpdater(params, this));
        // A retry count of 0 means a failed query is not retried.
        started.retryCount = 0;
        // The two parameters go out as varargs. TopicListUpdater also receives the same array.
        started.execute(Arrays.copyOf(params, 2));
    }

    /**
     * Looks each id up once and then serves it from the cache. A null lookup is still stored, but
     * because null counts as a miss, that id is looked up again on the next call.
     */
    public final View findChildView(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar(this, R.string.title_null_name, false, true);
        // Each listener is keyed by getActivityKey(), so a second put under the same key replaces
        // the first. onDestroy removes all three.
        ProjectRepository.getListeners().put(getActivityKey(), new ProjectChangeListener(this));
        TopicRepository.getListeners().put(getActivityKey(), new TopicChangeListener(this));
        ChatStore.getImListeners().put(getActivityKey(), new ImMessageListener(this));
    }

    @Override
    public final void openStatistics(int step) {
        AnkoInternals.internalStartActivity(this, WeekStatisticsActivity.class,
                new Pair[]{TuplesKt.to("project_id_tag", getViewModel().project.id), TuplesKt.to("statistics_step_tag", step)});
    }

    @Override
    protected final void initData(Bundle savedInstanceState) {
        refreshData();
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final void openEditProjectName() {
        SelectedTopic selected = getBinding().getSelected();
        if (selected != null) {
            ActivityLauncher.launch(this, selected.topic.id, null, false, null, 28);
        }
    }

    @Override
    public final void openChangeName() {
        int requestCode = this.changeNameRequestCode;
        Pair[] params = new Pair[4];
        params[0] = TuplesKt.to("title_tag", getString(R.string.title_change_project_name));
        params[1] = TuplesKt.to("hint_tag", getString(R.string.name_project_name));
        String name = getViewModel().project.name;
        String oldText = name == null ? "" : name;
        params[2] = TuplesKt.to("old_text_tag", oldText);
        params[3] = TuplesKt.to("min_length_tag", 0);
        AnkoInternals.internalStartActivityForResult(this, ChangeTextActivity.class, requestCode, params);
    }

    @Override
    public final void openCreateTopic() {
        AnkoInternals.internalStartActivity(this, CreateTopicActivity.class, new Pair[]{TuplesKt.to("project_id_tag", getViewModel().project.id)});
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or foreign results, or results without data, are
        // ignored.
        if (resultCode == RESULT_OK && requestCode == changeNameRequestCode && data != null) {
            String name = data.getStringExtra("result_text_tag");
            // A result without a text extra sends no request.
            if (name != null) {
                // This progress dialog stays up until ProjectNameUpdater cancels it, whether the
                // request succeeds or fails.
                ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(this,
                        Integer.valueOf(R.string.prompt_sending_request), null,
                        ProgressDialogConfigurator.INSTANCE);
                RequestBuilder<String, Unit, ApiResult<String, Unit>> work = new UpdateProjectNameApi();
                // The project id is sent as a string, together with the new name.
                String[] params = {String.valueOf(getViewModel().project.id), name};
                RequestBuilder started = work.setResultListener(true, new ProjectNameUpdater(params, dialog, name, this));
                // As with the statistics query, a failed rename is not retried.
                started.retryCount = 0;
                started.execute(Arrays.copyOf(params, 2));
            }
        }
    }

    @Override
    public final void onAllTaskClick(View view) {
        AnkoInternals.internalStartActivity(this, TaskListActivity.class, new Pair[]{TuplesKt.to("project_id_tag", getViewModel().project.id)});
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_project, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected final void onDestroy() {
        // Removes the listeners before super.onDestroy, so later repository or IM events no longer
        // reach this finished activity.
        TopicRepository.getListeners().remove(getActivityKey());
        ProjectRepository.getListeners().remove(getActivityKey());
        ChatStore.getImListeners().remove(getActivityKey());
        super.onDestroy();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The add item opens topic creation, and the settings item opens ProjectInfoActivity for
        // this project. Other items only reach super, whose return value is returned in every
        // case.
        int itemId = item.getItemId();
        if (itemId != R.id.menu_project_add) {
            if (itemId == R.id.menu_project_setting) {
                AnkoInternals.internalStartActivity(this, ProjectInfoActivity.class, new Pair[]{TuplesKt.to("project_id_tag", getViewModel().project.id)});
            }
        } else {
            openCreateTopic();
        }
        return super.onOptionsItemSelected(item);
    }
}
