/*
 * Project listener that closes the activity when an event of type 3 arrives for the project the
 * topic belongs to; other types and other projects are ignored.
 */
package com.obtatro.efaceboard.activity.task;

import com.obtatro.efaceboard.model.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProjectChangeHandler extends Lambda implements Function2 {
    final TaskInfoActivity activity;

    ProjectChangeHandler(TaskInfoActivity activity) {
        super(2);
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object typeValue, Object projectValue) {
        int type = ((Number) typeValue).intValue();
        Project project = (Project) projectValue;
        Intrinsics.checkParameterIsNotNull(project, "project");
        // Type 3 also finishes the activity in TopicUpdateRunnable, where it arrives as a topic
        // event.
        if (TaskInfoActivity.getTopic(activity).projectId == project.id && type == 3) {
            activity.finish();
        }
        return Unit.INSTANCE;
    }
}
