/*
 * Handles the server's reply to an add-members request started by ContactDecorationListener. A
 * failed reply shows a short failure snackbar on the search screen. A successful one first marks
 * the contact decoration as added. Then, if the activity does not yet see the contact among the
 * project's member ids, it loads the project, and ProjectLoadedCallback inserts the contact id
 * into that project's memberIds before asking ProjectRepository and TopicRepository to refresh.
 * Both steps take the project id from the topic looked up by the activity's topic id.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import java.util.Set;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class AddMemberCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled;
    final int retries;
    final Object[] args;

    final ContactDecorationListener listener;

    final ContactDecoration contactDecoration;

    @Override
    public final void onResult(ApiModel it) {
        Intrinsics.checkExpressionValueIsNotNull(it, "it");
        // The reply is cast to ApiResult, so any other ApiModel subtype fails here with a
        // ClassCastException.
        ApiResponse response = (ApiResult) it;
        if (response.success) {
            // The added flag is set on every successful reply, before the membership check below,
            // so the decoration is marked even when the contact is already a member.
            contactDecoration.added.set(true);
            // isContactAdded returns false when the project is not cached in ProjectRepository, so
            // an uncached project also takes the load path. When the contact is already listed,
            // the method ends without touching the project.
            if (!listener.activity.isContactAdded(contactDecoration.contact)) {
                String topicId = TopicSearchContactActivity.getTopicId(listener.activity);
                Topic topic = TopicRepository.getTopic(topicId);
                Long projectId = topic != null ? topic.projectId : null;
                // A topic without a project id, or no topic at all, ends here with a
                // NullPointerException from Intrinsics.throwNpe().
                if (projectId == null) {
                    Intrinsics.throwNpe();
                }
                final class ProjectLoadedCallback extends Lambda implements Function1 {
                    ProjectLoadedCallback() {
                        super(1);
                    }

                    @Override
                    public final Object invoke(Object loaded) {
                        Project project = (Project) loaded;
                        if (project != null) {
                            Set<String> memberIds = project.memberIds;
                            if (memberIds != null) {
                                // The id is added to the in-memory set before the refresh calls,
                                // so a membership check made right after this sees the contact. A
                                // null set is skipped and only the refreshes run.
                                memberIds.add(AddMemberCallback.this.contactDecoration.contact.id);
                            }
                            // The project id is looked up again from the topic rather than reused
                            // from the outer scope, and a missing id throws the same
                            // NullPointerException.
                            String topicId = TopicSearchContactActivity.getTopicId(AddMemberCallback.this.listener.activity);
                            Topic topic = TopicRepository.getTopic(topicId);
                            Long projectId = topic != null ? topic.projectId : null;
                            if (projectId == null) {
                                Intrinsics.throwNpe();
                            }
                            ProjectRepository.refreshProject(projectId.longValue());
                            String topicId1 = TopicSearchContactActivity.getTopicId(AddMemberCallback.this.listener.activity);
                            TopicRepository.refreshTopic(topicId1);
                        } else {
                            // -1 is Snackbar.LENGTH_SHORT, the same duration used for the
                            // failed-reply message.
                            Snackbar.make(TopicSearchContactActivity.getRootView(AddMemberCallback.this.listener.activity),
                                    R.string.failed_add_members, -1).show();
                        }
                        return Unit.INSTANCE;
                    }
                }
                // The success branch does no further work after starting the load; all follow-up
                // happens in ProjectLoadedCallback.
                ProjectRepository.loadProject(projectId.longValue(), (Function1) (new ProjectLoadedCallback()));
                return;
            }
        } else {
            Snackbar.make(TopicSearchContactActivity.getRootView(listener.activity), R.string.failed_add_members, Snackbar.LENGTH_SHORT).show();
        }
    }

    public AddMemberCallback(Object[] args, ContactDecorationListener listener, ContactDecoration contactDecoration) {
        this.enabled = true;
        this.retries = 0;
        this.args = args;
        this.listener = listener;
        this.contactDecoration = contactDecoration;
    }
}
