/*
 * Receives the project's current member contacts, publishes them under "selected_contact_tag",
 * then branches on the team. For a team other than the default company it loads the team's
 * department and continues in DepartmentContactsHandler. Otherwise it opens SelectContactActivity
 * directly.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.List;

import org.jetbrains.anko.internals.AnkoInternals;

final class SelectedContactsHandler extends Lambda implements Function1 {
    final ProjectMembersHandler contactListHandler;

    SelectedContactsHandler(ProjectMembersHandler contactListHandler) {
        super(1);
        this.contactListHandler = contactListHandler;
    }


    @Override
    public final Object invoke(Object o1) {
        List list = (List) o1;
        // A null list fails this check with an exception before anything is published.
        Intrinsics.checkParameterIsNotNull(list, "it");
        Application application = this.contactListHandler.activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        BroadcastHelper.put(application, "selected_contact_tag", list);
        // The flag was fixed when the activity was constructed, from the team id in the session at
        // that time.
        if (TopicAddMemberActivity.isNotCurrentUserOf(this.contactListHandler.activity)) {
            DepartmentRepository departmentRepository = DepartmentRepository.INSTANCE;
            departmentRepository.loadDepartment(UserSession.getCurrentTeamId(), (Function1) new DepartmentContactsHandler(this));
            return Unit.INSTANCE;
        }
        // Same has_my_tag and selected_data_cancelable_tag extras as VisitorDepartmentHandler
        // uses, but a different flag_mode_tag value.
        AnkoInternals.internalStartActivity(this.contactListHandler.activity, SelectContactActivity.class, new Pair[]{TuplesKt.to("flag_mode_tag", Integer.valueOf(8192)), TuplesKt.to("has_my_tag", Boolean.valueOf(false)), TuplesKt.to("selected_data_cancelable_tag", Boolean.valueOf(false))});
        return Unit.INSTANCE;
    }
}
