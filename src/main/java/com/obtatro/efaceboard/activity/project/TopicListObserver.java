/*
 * Receives the project's topic list each time it is delivered and writes the counts into the view
 * model, notifying each changed property. It then chooses or keeps the selected topic, reloads its
 * chat, and finally publishes the four counts as one progress array.
 */
package com.obtatro.efaceboard.activity.project;

import com.obtatro.efaceboard.databinding.ProjectBinding;
import com.obtatro.efaceboard.model.ProjectViewModel;
import com.obtatro.efaceboard.model.SelectedTopic;
import com.obtatro.efaceboard.model.Topic;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class TopicListObserver extends Lambda<Unit> implements Function1<List<? extends Topic>, Unit> {

	final ProjectActivity activity;

	TopicListObserver(ProjectActivity projectActivity) {
		super(1);
		this.activity = projectActivity;
	}

	@Override
	public final Unit invoke(List<? extends Topic> topics) {
		ProjectViewModel viewModel = activity.getViewModel();
		// Counts one less than the list size. For example, 5 topics give 4, and an empty list
		// gives 0.
		viewModel.topicCount = !topics.isEmpty() ? topics.size() - 1 : 0;
		viewModel.notifyPropertyChanged(55);

		// topics of type 1 go under the key -1, all others under their status
		Map<Integer, List<Topic>> topicsByStatus = new LinkedHashMap<>();
		for (Topic topic : topics) {
			int key = -1;
			if (topic.type != 1) {
				key = topic.status;
			}
			List<Topic> group = topicsByStatus.get(key);
			if (group == null) {
				group = new ArrayList<>();
				topicsByStatus.put(key, group);
			}
			group.add(topic);
		}

		// Each count is taken from one status group, and a missing group counts as 0.
		List<Topic> completed = topicsByStatus.get(4);
		viewModel.completedCount = completed != null ? completed.size() : 0;
		viewModel.notifyPropertyChanged(11);
		List<Topic> pending = topicsByStatus.get(0);
		viewModel.pendingCount = pending != null ? pending.size() : 0;
		viewModel.notifyPropertyChanged(31);
		List<Topic> overdue = topicsByStatus.get(3);
		viewModel.overdueCount = overdue != null ? overdue.size() : 0;
		viewModel.notifyPropertyChanged(40);
		List<Topic> doing = topicsByStatus.get(1);
		int doingCount = doing != null ? doing.size() : 0;
		List<Topic> ready = topicsByStatus.get(2);
		// Groups 1 and 2 together make up doingCount; for example, 2 topics with status 1 and 3
		// with status 2 give 5.
		viewModel.doingCount = doingCount + (ready != null ? ready.size() : 0);
		viewModel.notifyPropertyChanged(42);
		ProjectBinding binding = activity.getBinding();
		// When nothing is selected, the first topic of type 1 is chosen, and without one the
		// selection stays empty. An existing selection is set again on the binding unchanged.
		if (binding.getSelected() == null) {
			List<Topic> allTopics = topicsByStatus.get(-1);
			if (allTopics != null) {
				Topic topic = (Topic) CollectionsKt.firstOrNull(allTopics);
				if (topic != null) {
					activity.getBinding().setSelected(new SelectedTopic(topic));
				}
			}
		} else {
			activity.getBinding().setSelected(activity.getBinding().getSelected());
		}
		// Reloads the chat of whatever topic is now selected.
		activity.bindSelectedTopic();
		ProjectViewModel progressModel = activity.getViewModel();
		// The array order is completed, doing, overdue, pending, read from the counts set above.
		progressModel.progressValues = new int[]{progressModel.completedCount, progressModel.doingCount, progressModel.overdueCount, progressModel.pendingCount};
		progressModel.notifyPropertyChanged(56);
		return Unit.INSTANCE;
	}
}
