/*
 * Handles the server reply to an add-members request sent by MemberSelectionCallback. It first
 * closes the progress dialog. On success it reloads the topic's project through ProjectRepository.
 * The nested handler then appends each selected contact's id to that project's member ids,
 * notifies project and topic listeners, reports true through the completion function and shows a
 * success toast. A failed request or a null project from the reload reports false and shows the
 * failure toast.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import java.util.Collection;
import java.util.List;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class AddMembersResultHandler<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    /**
     * Shown by MemberSelectionCallback before the request runs, and cancelled at the start of
     * onResult whatever the outcome.
     */
    final ProgressDialog dialog;
    /**
     * The selected Contact objects, not their ids; their ids are appended to the reloaded project
     * only after the server accepts the request.
     */
    final List contacts;
    /**
     * Completion function passed into onSelectedFinish. It receives true only when the request
     * succeeded and the project reloaded, otherwise false.
     */
    final Function1 call;
    final boolean flag;
    final int index;
    /**
     * Request arguments as built by MemberSelectionCallback: project id, contact ids, department
     * ids.
     */
    final Object[] params;
    final MemberSelectionCallback callback;

    public AddMembersResultHandler(Object[] params1,
            MemberSelectionCallback memberSelectionCallback, ProgressDialog progressDialog,
            List list, Function1 function1) {
        this.flag = true;
        this.index = 0;
        this.params = params1;
        this.callback = memberSelectionCallback;
        this.dialog = progressDialog;
        this.contacts = list;
        this.call = function1;
    }

    @Override
    public void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        ApiResult<String, Unit> apiResult = (ApiResult) apiModel;
        // Cancelled before the result is examined, so the non-cancelable dialog closes on both the
        // success and the failure path.
        this.dialog.cancel();
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        if (apiResult.success) {
            ProjectRepository projectRepository = ProjectRepository.INSTANCE;
            Topic topic = this.callback.activity.topic;
            Long projectId;
            if (topic != null) {
                projectId = topic.projectId;
            } else {
                projectId = null;
            }
            // A null topic or project id throws NullPointerException through the Kotlin intrinsic
            // instead of loading a project.
            if (projectId == null) {
                Intrinsics.throwNpe();
            }
            // Reloads the project, adds the new member ids and reports the outcome
            final class MembersAddedHandler extends Lambda implements Function1 {
                MembersAddedHandler() {
                    super(1);
                }

                @Override
                public final Object invoke(Object o1) {
                    Project project = (Project) o1;
                    TopicAddMemberActivity activity;
                    int messageId;
                    if (project != null) {
                        Iterable iterable = (Iterable) contacts;
                        // Ids go into the project's own memberIds collection in place, so the
                        // Project object already holds the new members when listeners are
                        // notified. Ids already present are not filtered out.
                        Collection<String> memberIds = (Collection) project.memberIds;
                        for (Contact contact : (Iterable<Contact>) iterable) {
                            memberIds.add(contact.id);
                        }
                        ProjectRepository projectRepository = ProjectRepository.INSTANCE;
                        Topic topic = callback.activity.topic;
                        Long projectId;
                        if (topic != null) {
                            projectId = topic.projectId;
                        } else {
                            projectId = null;
                        }
                        if (projectId == null) {
                            Intrinsics.throwNpe();
                        }
                        // Project listeners are notified before topic listeners, and both before
                        // the completion function runs.
                        projectRepository.notifyProjectChanged(projectId.longValue());
                        TopicRepository topicRepository = TopicRepository.INSTANCE;
                        String topicId = TopicAddMemberActivity.topicIdOf(callback.activity);
                        Intrinsics.checkExpressionValueIsNotNull(topicId, "topicId");
                        topicRepository.notifyTopicChanged(topicId);
                        call.invoke(true);
                        activity = callback.activity;
                        messageId = R.string.success_add_members;
                    } else {
                        // A null Project from the reload counts as failure, even though the server
                        // had accepted the request.
                        call.invoke(false);
                        activity = callback.activity;
                        messageId = R.string.failed_add_members;
                    }
                    Toast toast = Toast.makeText(activity, messageId, Toast.LENGTH_SHORT);
                    toast.show();
                    return Unit.INSTANCE;
                }
            }
            projectRepository.loadProject(projectId.longValue(), (Function1) new MembersAddedHandler());
            return;
        }
        // Server rejected the request: the project is not reloaded and no listeners are notified.
        this.call.invoke(false);
        Toast makeText = Toast.makeText(this.callback.activity, R.string.failed_add_members, Toast.LENGTH_SHORT);
        makeText.show();
        Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(\u2026         show()\n        }");
    }
}
