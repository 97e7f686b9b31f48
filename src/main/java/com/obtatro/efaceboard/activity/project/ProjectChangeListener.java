/*
 * Reacts to project changes reported by ProjectRepository. It ignores other projects and posts the
 * action code to the UI thread, where ProjectChangeRunnable runs it.
 */
package com.obtatro.efaceboard.activity.project;

import com.obtatro.efaceboard.model.Project;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class ProjectChangeListener extends Lambda<Unit> implements Function2<Integer, Project, Unit> {
	final ProjectActivity projectActivity;

	ProjectChangeListener(ProjectActivity projectActivity) {
		super(2);
		this.projectActivity = projectActivity;
	}

	@Override
	public final Unit invoke(Integer act, Project pro) {
		// Only changes whose id matches the displayed project are acted on. The runnable then
		// refreshes or finishes the screen on the UI thread, whatever thread reported the change.
		if (pro.id == projectActivity.getViewModel().project.id) {
			projectActivity.runOnUiThread(new ProjectChangeRunnable(this, act));
		}
		return Unit.INSTANCE;
	}

	/**
	 * Action codes read by ProjectChangeRunnable; any other code is ignored.
	 */
	public static final int EDIT_PROJECT = 1;
	public static final int DELETE_PROJECT = 3;
}
