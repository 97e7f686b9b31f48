/*
 * Runs a project change on the UI thread: code 1 reloads the screen through refreshData, code 3
 * closes the activity, and any other code does nothing.
 */
package com.obtatro.efaceboard.activity.project;

final class ProjectChangeRunnable implements Runnable {
	final ProjectChangeListener listener;
	final int action;

	ProjectChangeRunnable(ProjectChangeListener projectChangeListener, int action) {
		this.listener = projectChangeListener;
		this.action = action;
	}

	@Override
	public final void run() {
		int mAction = this.action;

		switch (mAction) {
			case ProjectChangeListener.EDIT_PROJECT: {
				listener.projectActivity.refreshData();
				break;
			}
			case ProjectChangeListener.DELETE_PROJECT: {
				listener.projectActivity.finish();
				break;
			}
			default: {
				break;
			}
		}
	}
}
