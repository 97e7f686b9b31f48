/*
 * Refreshes ProjectActivity when a topic belonging to its project changes, by posting
 * TopicChangeRunnable to the UI thread.
 */
package com.obtatro.efaceboard.activity.project;

import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

final class TopicChangeListener extends Lambda<Unit> implements Function2<Integer, Topic, Unit> {
	final ProjectActivity projectActivity;

	TopicChangeListener(ProjectActivity projectActivity) {
		super(2);
		this.projectActivity = projectActivity;
	}

	@Override
	public final Unit invoke(Integer num, Topic topic) {
		// The integer argument is unboxed but not used; changes to topics of other projects are
		// ignored.
		num.intValue();
		if (topic.projectId == projectActivity.getViewModel().project.id)
			projectActivity.runOnUiThread(new TopicChangeRunnable(this));
		return Unit.INSTANCE;
	}
}
