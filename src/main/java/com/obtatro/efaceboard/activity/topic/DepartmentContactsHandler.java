/*
 * Receives the current team's department during contact-picker setup and publishes its contacts
 * under "incoming_contact_tag". It then copies the department's sub-departments into a new list.
 * Next it requests the team's department contacts and hands the list to VisitorDepartmentHandler,
 * which may append a visitor department before opening the picker.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.Application;

import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.department.DepartmentContactsRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.base.android.library.network.work.RequestBuilder;

final class DepartmentContactsHandler extends Lambda implements Function1 {
    /**
     * Link back up the callback chain, used to reach the activity.
     */
    final SelectedContactsHandler selectedHandler;

    DepartmentContactsHandler(SelectedContactsHandler selectedContactsHandler) {
        super(1);
        this.selectedHandler = selectedContactsHandler;
    }



    @Override
    public final Object invoke(Object o1) {
        Department department = (Department) o1;
        Application application = this.selectedHandler.contactListHandler.activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "application");
        // Published even when the department is null, in which case null is stored under the tag.
        BroadcastHelper.put(application, "incoming_contact_tag", department != null ? department.contacts : null);
        // A separate list, so VisitorDepartmentHandler can append to it without changing the
        // department's own sub-department list.
        List arrayList = new ArrayList();
        List list;
        if (department != null) {
            list = department.departments;
        } else {
            list = null;
        }
        // A department that could not be loaded, or one without a sub-department list, ends the
        // chain here after the broadcast: the selector does not open.
        if (list == null) {
            return Unit.INSTANCE;
        }
        arrayList.addAll(list);
        DepartmentContactsRequest departmentContactsRequest = new DepartmentContactsRequest();
        Long[] params = new Long[]{UserSession.getCurrentTeamId()};
        RequestBuilder builder = departmentContactsRequest.setResultListener(true, new VisitorDepartmentHandler(params, this, arrayList));
        // retryCount 0, so the request is sent once with no retries.
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, params.length));
        return Unit.INSTANCE;
    }
}
