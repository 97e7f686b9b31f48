/*
 * Calls refreshData on the UI thread after a topic of this project changes.
 */
package com.obtatro.efaceboard.activity.project;

final class TopicChangeRunnable implements Runnable {
	final TopicChangeListener listener;

	TopicChangeRunnable(TopicChangeListener topicChangeListener) {
		this.listener = topicChangeListener;
	}

	@Override
	public final void run() {
		listener.projectActivity.refreshData();
	}
}
