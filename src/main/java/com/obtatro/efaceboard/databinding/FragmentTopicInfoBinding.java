package com.obtatro.efaceboard.databinding;

import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.topic.TopicInfoActions;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;

/**
 * The views of the fragment_topic_info layout, showing a topic's settings and handing the rows' taps
 * to the actions: what data binding makes for the layout, written out as the app's build has no data
 * binding compiler.
 */
public class FragmentTopicInfoBinding {
    private final View root;
    private TopicInfoActions actions;
    private Topic topic;
    private Project project;

    private FragmentTopicInfoBinding(View root) {
        this.root = root;
        root.findViewById(R.id.topic_name_layout).setOnClickListener(view -> {
            // Taps are ignored until a project is set, since each action takes the project, not
            // the topic.
            if (project != null) actions.onChangeNameClick(project);
        });
        root.findViewById(R.id.topic_members_layout).setOnClickListener(view -> {
            if (project != null) actions.onInviteClick(project);
        });
        root.findViewById(R.id.delete_button).setOnClickListener(view -> {
            if (project != null) actions.onDeleteOrQuitClick(project);
        });
    }

    public static FragmentTopicInfoBinding bind(View view) {
        return new FragmentTopicInfoBinding(view);
    }

    public void setActions(TopicInfoActions actions) {
        this.actions = actions;
    }

    /**
     * The topic must be set before invalidateAll, which reads it without a check. A permission
     * below 3 labels the button delete task; otherwise it reads quit topic.
     */
    public void setTopic(Topic topic) {
        this.topic = topic;
    }

    /**
     * Neither setter redraws; with no project, the members row is blank. Call invalidateAll once
     * both are set.
     */
    public void setProject(Project project) {
        this.project = project;
    }

    /** Shows the topic and its project as they now are. */
    public void invalidateAll() {
        ((TextView) root.findViewById(R.id.topic_name)).setText(topic.title);
        ((TextView) root.findViewById(R.id.topic_members)).setText(project == null ? "" : String.valueOf(project.memberIds.size()));
        ((TextView) root.findViewById(R.id.delete_button)).setText(topic.permission < 3 ? R.string.name_delete_task : R.string.name_quit_topic);
    }
}
