/*
 * Binds the task screen by hand. The constructor wires each row to the listener with the current
 * topic, and setTopic stores a task and redraws. invalidateAll fills the name, label colour, flag,
 * status button and director from the task. The listener also supplies the status text and
 * visibility, so it must be set before the first setTopic.
 */
package com.obtatro.efaceboard.databinding;

import android.graphics.Color;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.listener.TopicActionListener;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.view.SolidColorCircleView;

/**
 * The views of the activity_task_info layout, showing a task and handing its rows' taps to the
 * listener: what data binding makes for the layout, written out as the app's build has no data
 * binding compiler.
 */
public class TopicBinding {
    private final View root;
    public final SolidColorCircleView labelView;
    private final SwitchCompat flag;
    private final Button status;
    private TopicActionListener listener;
    private Topic topic;

    private TopicBinding(View root) {
        this.root = root;
        labelView = root.findViewById(R.id.label_view);
        flag = root.findViewById(R.id.flag_switch);
        status = root.findViewById(R.id.status_button);
        // Each lambda reads the topic field at tap time, so taps act on the task last passed to
        // setTopic.
        root.findViewById(R.id.task_name_layout).setOnClickListener(view -> listener.onTopicNameClick(topic));
        root.findViewById(R.id.label_layout).setOnClickListener(view -> listener.onTopicLabelClick(topic));
        root.findViewById(R.id.end_time_layout).setOnClickListener(view -> listener.onTopicDateClick(topic));
        root.findViewById(R.id.directors_layout).setOnClickListener(view -> listener.onTopicPrimaryAction(topic));
        root.findViewById(R.id.delete_button).setOnClickListener(view -> listener.onDeleteTopic(topic));
        status.setOnClickListener(view -> listener.onTopicStatusClick(topic));
        // A switch has already toggled when its click listener runs, so isChecked gives the new
        // state that is reported to the listener.
        flag.setOnClickListener(view -> listener.onTopicFlagChanged(topic, flag.isChecked()));
    }

    public static TopicBinding bind(View view) {
        return new TopicBinding(view);
    }

    public void setListener(TopicActionListener listener) {
        this.listener = listener;
    }

    public void setTopic(Topic topic) {
        this.topic = topic;
        invalidateAll();
    }

    /** Shows the task as it now is. */
    public void invalidateAll() {
        ((TextView) root.findViewById(R.id.task_name)).setText(topic.title);
        // A null label colour shows as transparent. Otherwise the string goes to Color.parseColor,
        // which throws on a string it can't read.
        labelView.setFillColor(topic.labelColor == null ? Color.TRANSPARENT : Color.parseColor(topic.labelColor));
        labelView.invalidate();
        // Only the value 1 checks the switch; 0 or any other value leaves it off.
        flag.setChecked(topic.attentionFlag == 1);
        status.setText(listener.getStatusLabel(topic));
        status.setVisibility(listener.getStatusVisibility(topic));
        // With no director, the text view is left as it was, so it can still show a previous
        // task's director.
        if (topic.director != null) {
            ((TextView) root.findViewById(R.id.directors_textView)).setText(topic.director.name);
        }
    }
}
