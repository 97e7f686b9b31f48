package com.obtatro.efaceboard.fragment.task;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.adapter.TaskAdapter;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.SelectedTopic;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * Base of the lists of topics: the topics that the list accepts, loaded again whenever it shows,
 * or its empty state.
 */
public abstract class BaseTaskListFragment extends BaseFragment {
    /**
     * One adapter for the fragment's whole life, kept even when the view is made again.
     */
    private final TaskAdapter adapter = new TaskAdapter();

    public abstract View findCachedView(int viewId);

    public abstract void clearCachedViews();

    protected abstract boolean acceptsTopic(Topic topic);

    protected abstract void loadTopics();

    /**
     * Shared by every list, so the layout must hold both recyclerView and empty_layout.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_task_list;
    }

    /** Sets up the empty state; the lists give it their image and text. */
    protected void setupEmptyState(Bundle savedInstanceState) {
    }

    /** Whether the project is the one that the list shows; none by default. */
    protected boolean isCurrentProject(Project project) {
        return false;
    }

    /** Called when the project that the list shows was deleted or left. */
    protected void onProjectRemoved(Project project) {
    }

    /** Registers the list's listener of topic changes, if it has one. */
    protected void registerTopicListener() {
    }

    /** Shows the footer that goes with the tasks now listed, if the list has one. */
    protected void updateFootView() {
    }

    public TaskAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Runs after inflation through onViewCreated, so the lookup finds the list.
        RecyclerView list = (RecyclerView) findCachedView(R.id.recyclerView);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        list.setAdapter(adapter);
        // Each item is cast to SelectedTopic, which is the only type setTopics adds.
        adapter.taskList.onItemClickListener = (holder, task, position) ->
                ActivityLauncher.pickTopic(getContext(), ((SelectedTopic) task).topic.id);
        setupEmptyState(savedInstanceState);
        registerTopicListener();
        // Keyed by listenerKey, so onDestroy removes exactly this fragment's entry and no other.
        ProjectRepository.getListeners().put(listenerKey(), (code, project) -> {
            // Only code 3 for the shown project acts, and the removal is posted to the UI thread.
            if (code == 3 && isCurrentProject(project)) {
                getActivity().runOnUiThread(() -> onProjectRemoved(project));
            }
            // The listener is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Topics are loaded again on every resume, not only the first time.
        loadTopics();
    }

    @Override
    public void onDestroy() {
        // Both registries are cleared under the same key, whether or not a topic listener was
        // registered.
        ProjectRepository.getListeners().remove(listenerKey());
        TopicRepository.getListeners().remove(listenerKey());
        super.onDestroy();
    }

    /** Shows the topics that the list accepts, or the empty state when it accepts none. */
    protected void setTopics(List<Topic> all) {
        List<SelectedTopic> tasks = new ArrayList<>();
        for (Topic topic : all) {
            if (acceptsTopic(topic)) {
                tasks.add(new SelectedTopic(topic));
            }
        }
        // The list is replaced rather than merged, so topics the list no longer accepts drop out.
        adapter.taskList.getList().clear();
        adapter.taskList.addAll(tasks);
        // The empty state shows only when no topic passes acceptsTopic.
        findCachedView(R.id.empty_layout).setVisibility(tasks.isEmpty() ? View.VISIBLE : View.GONE);
        // Runs after the tasks are in place, so the footer matches them.
        updateFootView();
    }
}
