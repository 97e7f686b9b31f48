/*
 * Refreshes the chat of the selected topic when an IM message arrives for it. ProjectActivity
 * registers it with ChatStore under its activity key and removes it in onDestroy.
 */
package com.obtatro.efaceboard.activity.project;

import com.obtatro.efaceboard.databinding.ProjectBinding;
import com.obtatro.efaceboard.im.model.ImMessage;
import com.obtatro.efaceboard.model.SelectedTopic;
import com.obtatro.efaceboard.model.Topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class ImMessageListener extends Lambda<Unit> implements Function2<Integer, ImMessage, Unit> {
	final ProjectActivity projectActivity;

	ImMessageListener(ProjectActivity projectActivity) {
		super(2);
		this.projectActivity = projectActivity;
	}

	/**
	 * Compares the message's chatId with the selected topic's id, which is null when no topic is
	 * selected. Only on a match is the selected topic's chat reloaded. The integer argument is
	 * unboxed and otherwise unused.
	 */
	@Override
	public final Unit invoke(Integer num, ImMessage imMessage) {
		num.intValue();
		String topicId;
		Topic mTopic;
		topicId = imMessage.chatId;
		ProjectBinding it = projectActivity.getBinding();
		SelectedTopic selected = it.getSelected();
		String selectedTopicId;
		if (selected != null && (mTopic = selected.topic) != null) {
			selectedTopicId = mTopic.id;
		} else {
			selectedTopicId = null;
		}
		if (Intrinsics.areEqual((Object) topicId, (Object) selectedTopicId)) {
			projectActivity.bindSelectedTopic();
		}
		return Unit.INSTANCE;
	}
}
