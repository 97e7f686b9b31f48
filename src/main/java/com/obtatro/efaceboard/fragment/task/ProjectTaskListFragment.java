/*
 * Lists one project's tasks, filtered by a status group fixed at creation. Each resume subscribes
 * to the project's topics, with the project taken from the host's intent, and each delivery is
 * filtered into the base list; removal of that project closes the host screen.
 */
package com.obtatro.efaceboard.fragment.task;

import android.os.Bundle;
import android.view.View;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;

/**
 * The tasks of the project that the host screen shows (its "project_id_tag"), of one group of
 * statuses: -1 all, 0 to start, 1 doing (1 and 2), 3 overdue, 4 done.
 */
public final class ProjectTaskListFragment extends BaseTaskListFragment {
    /**
     * Read back by acceptsTopic for each topic.
     */
    public static ProjectTaskListFragment newInstance(int status) {
        ProjectTaskListFragment fragment = new ProjectTaskListFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("status", status);
        fragment.setArguments(arguments);
        return fragment;
    }

    private long getProjectId() {
        // Without the extra this is 0, matching only project id 0.
        return getActivity().getIntent().getLongExtra("project_id_tag", 0L);
    }

    @Override
    public View findCachedView(int viewId) {
        View root = getView();
        return root == null ? null : root.findViewById(viewId);
    }

    @Override
    public void clearCachedViews() {
    }

    @Override
    protected boolean isCurrentProject(Project project) {
        return project.id == getProjectId();
    }

    @Override
    protected void onProjectRemoved(Project project) {
        getActivity().finish();
    }

    @Override
    protected boolean acceptsTopic(Topic topic) {
        int status = getArguments().getInt("status");
        // Example: status 1 accepts topic status 1 or 2; status 3 accepts only 3.
        return topic.type == 2 && topic.projectId == getProjectId()
                && (status == -1 || topic.status == status || status == 1 && topic.status == 2);
    }

    @Override
    protected void loadTopics() {
        TopicRepository.observeTopics(getProjectId(), topics -> {
            // A delivery after the view is gone is dropped, since findCachedView would then return
            // null.
            if (getView() != null) {
                setTopics(new java.util.ArrayList<>(topics));
            }
            return kotlin.Unit.INSTANCE;
        });
    }
}
