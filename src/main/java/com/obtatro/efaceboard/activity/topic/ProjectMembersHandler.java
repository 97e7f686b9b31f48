/*
 * First step after selectContacts: receives the loaded project and asks ContactRepository for the
 * contacts behind its member ids, continuing in SelectedContactsHandler. A null project ends the
 * chain without any message, so the picker does not open.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;

import java.util.Collection;

final class ProjectMembersHandler extends Lambda implements Function1 {
    /**
     * Kept so the later handlers in the chain can reach the activity.
     */
    final TopicAddMemberActivity activity;

    ProjectMembersHandler(TopicAddMemberActivity topicAddMemberActivity) {
        super(1);
        this.activity = topicAddMemberActivity;
    }



    @Override
    public final Object invoke(Object o) {
        Project project = (Project) o;
        if (project != null) {
            ContactRepository contactRepository = ContactRepository.INSTANCE;
            contactRepository.loadContacts((Collection) project.memberIds, (Function1) new SelectedContactsHandler(this));
        }
        return Unit.INSTANCE;
    }

}
