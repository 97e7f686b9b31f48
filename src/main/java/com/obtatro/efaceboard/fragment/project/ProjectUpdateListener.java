/*
 * Repository listener installed by ProjectInfoFragment.initData. For an event about the project
 * this fragment shows, it posts the action number to the UI thread as a ProjectUpdateRunnable.
 * Events for other projects are ignored.
 */
package com.obtatro.efaceboard.fragment.project;

import com.obtatro.efaceboard.model.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ProjectUpdateListener extends Lambda implements Function2 {
    final ProjectInfoFragment fragment;

    ProjectUpdateListener(ProjectInfoFragment fragment) {
        super(2);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object event, Object changedProject) {
        int action = ((Number) event).intValue();
        Project project = (Project) changedProject;
        Intrinsics.checkParameterIsNotNull(project, "project");
        if (ProjectInfoFragment.projectIdOf(this.fragment) == project.id) {
            // Needs an attached activity to post the work.
            this.fragment.getActivity().runOnUiThread(new ProjectUpdateRunnable(this, action));
        }
        return Unit.INSTANCE;
    }
}
