/*
 * Binds the project dashboard by hand. The constructor wires every tappable row to the action
 * listener and sets the chart's four fill colours. setViewModel and setSelected hook one shared
 * refresh callback onto their observables, and the three setItem methods fill the weekly slots.
 * Every setter and every property change ends in invalidateAll, which redraws all views from the
 * fields that are set. It skips the view model's part while that field is null.
 */
package com.obtatro.efaceboard.databinding;

import android.databinding.Observable;
import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.action.ProjectActionListener;
import com.obtatro.efaceboard.model.ListItem;
import com.obtatro.efaceboard.model.ProjectViewModel;
import com.obtatro.efaceboard.model.SelectedTopic;
import com.obtatro.efaceboard.view.HalfRingChartView;

/**
 * The views of the activity_project layout, showing a project's dashboard and handing its taps to
 * the action listener: what data binding makes for the layout, written out as the app's build has no
 * data binding compiler.
 */
public class ProjectBinding {
    private final View root;
    /**
     * One callback object is shared by the view model and the selected topic. It must stay the
     * same instance so the setters can remove it from the old observable before adding it to the
     * new one.
     */
    private final Observable.OnPropertyChangedCallback refresh = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            invalidateAll();
        }
    };
    private ProjectActionListener actionListener;
    private ProjectViewModel viewModel;
    private SelectedTopic selected;
    /**
     * Slots 0, 1 and 2 hold last, this and next week, matching the order of the week count views
     * in invalidateAll.
     */
    private final ListItem[] items = new ListItem[3];

    private ProjectBinding(View root) {
        this.root = root;
        root.findViewById(R.id.project_name_layout).setOnClickListener(view -> actionListener.openChangeName());
        root.findViewById(R.id.all_task).setOnClickListener(view -> actionListener.onAllTaskClick(view));
        root.findViewById(R.id.create_topic).setOnClickListener(view -> actionListener.openCreateTopic());
        // The argument gives the week as an offset, -1 last, 0 this and 1 next, matching the three
        // rows.
        root.findViewById(R.id.week_last).setOnClickListener(view -> actionListener.openStatistics(-1));
        root.findViewById(R.id.week_this).setOnClickListener(view -> actionListener.openStatistics(0));
        root.findViewById(R.id.week_next).setOnClickListener(view -> actionListener.openStatistics(1));
        root.findViewById(R.id.chat_layout).setOnClickListener(view -> actionListener.openEditProjectName());
        HalfRingChartView chart = root.findViewById(R.id.progress_chart);
        // The colours go in the order completed, doing, overdue, pending, the same order in which
        // invalidateAll sums the counts for the chart's maximum.
        chart.setFillColors(new int[]{root.getResources().getColor(R.color.status_completed),
                root.getResources().getColor(R.color.status_doing), root.getResources().getColor(R.color.status_overdue),
                root.getResources().getColor(R.color.status_pending)});
    }

    public static ProjectBinding create(View root) {
        return new ProjectBinding(root);
    }

    public void setActionListener(ProjectActionListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * The new view model must not be null, since the callback is added to it straight away. The
     * old one is unhooked first so it no longer redraws this layout.
     */
    public void setViewModel(ProjectViewModel viewModel) {
        if (this.viewModel != null) {
            this.viewModel.removeOnPropertyChangedCallback(refresh);
        }
        this.viewModel = viewModel;
        viewModel.addOnPropertyChangedCallback(refresh);
        invalidateAll();
    }

    public SelectedTopic getSelected() {
        return selected;
    }

    /**
     * Unlike the view model, the selected topic may be null, which blanks the chat title and
     * message.
     */
    public void setSelected(SelectedTopic selected) {
        if (this.selected != null) {
            this.selected.removeOnPropertyChangedCallback(refresh);
        }
        this.selected = selected;
        if (selected != null) {
            selected.addOnPropertyChangedCallback(refresh);
        }
        invalidateAll();
    }

    public void setItem0(ListItem item) {
        items[0] = item;
        invalidateAll();
    }

    public void setItem1(ListItem item) {
        items[1] = item;
        invalidateAll();
    }

    public void setItem2(ListItem item) {
        items[2] = item;
        invalidateAll();
    }

    private void invalidateAll() {
        if (viewModel != null) {
            text(R.id.project_name, viewModel.project.name);
            text(R.id.topic_count, String.valueOf(viewModel.topicCount));
            text(R.id.completed_count, String.valueOf(viewModel.completedCount));
            text(R.id.doing_count, String.valueOf(viewModel.doingCount));
            text(R.id.overdue_count, String.valueOf(viewModel.overdueCount));
            text(R.id.pending_count, String.valueOf(viewModel.pendingCount));
            HalfRingChartView chart = root.findViewById(R.id.progress_chart);
            // Math.max keeps the maximum at least 1, so a project whose counts are all 0 still
            // gets a positive maximum. With 3 completed, 2 doing, 1 overdue and 0 pending, the
            // maximum is 6.
            chart.setMaxValue(Math.max(1, viewModel.completedCount + viewModel.doingCount + viewModel.overdueCount + viewModel.pendingCount));
            chart.setValues(viewModel.progressValues);
        }
        int[] weeks = {R.id.week_last_count, R.id.week_this_count, R.id.week_next_count};
        // An empty slot shows an empty string. A filled one puts its topic count and related topic
        // count into the week_statistics_format string, for example 4 and 2.
        for (int i = 0; i < weeks.length; i++) {
            text(weeks[i], items[i] == null ? "" : root.getContext().getString(R.string.week_statistics_format,
                    items[i].topicIds.size(), items[i].relatedTopicIds.size()));
        }
        text(R.id.chat_title, selected == null ? "" : selected.topic.title);
        // The message is blank both with no selection and with a selection that has no chat.
        text(R.id.chat_message, selected == null || selected.chat == null ? "" : selected.chat.text);
    }

    private void text(int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }
}
