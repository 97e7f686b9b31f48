/*
 * Last step before the contact picker opens, reached for teams other than the default company. It
 * receives the team's department contacts. When that list is non-empty it builds a visitor
 * department under the outside-department id, stores its contacts and the department in their
 * repositories, and appends it to the sub-department list. It then publishes that list under
 * "incoming_department_tag" and opens SelectContactActivity. A failed request does nothing, so the
 * picker stays closed.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.constant.ValueConst;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.Collection;
import java.util.List;

import org.jetbrains.anko.internals.AnkoInternals;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class VisitorDepartmentHandler<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean flag;
    final int index;
    final Object[] params;
    final DepartmentContactsHandler handler;
    /**
     * Sub-department list built by DepartmentContactsHandler; the visitor department is appended
     * to its end.
     */
    final List departments;

    public VisitorDepartmentHandler(Object[] params1,
            DepartmentContactsHandler departmentContactsHandler, List list) {
        this.flag = true;
        this.index = 0;
        this.params = params1;
        this.handler = departmentContactsHandler;
        this.departments = list;
    }

    @Override
    public void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        ApiResult apiResult = (ApiResult) apiModel;
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        if (apiResult.success) {
            // An empty result adds no visitor department, but the picker still opens with the
            // existing sub-departments.
            if (!((List) apiResult.data).isEmpty()) {
                Long outsideDepartmentId = ValueConst.OUTSIDE_DEPARTMENT_ID;
                Intrinsics.checkExpressionValueIsNotNull(outsideDepartmentId, "ValueConst.OUTSIDE_DEPARTMENT_ID");
                long longValue = outsideDepartmentId;
                long companyId = UserSession.getCurrentTeamId();
                // Department id is the outside-department constant and company id is the current
                // team; the name is set on the next line.
                Department department = new Department(longValue, companyId, "");
                department.name = this.handler.selectedHandler.contactListHandler.activity.getString(R.string.name_visitor);
                // Count equals the returned list size; for example, 4 contacts give memberCount 4.
                department.memberCount = ((List) apiResult.data).size();
                Object obj = apiResult.data;
                Intrinsics.checkExpressionValueIsNotNull(obj, "it.result");
                // toMutableList makes a new list, so later changes to department.contacts leave
                // the response list untouched.
                department.contacts = CollectionsKt.toMutableList((Collection) obj);
                ContactRepository contactRepository = ContactRepository.INSTANCE;
                obj = apiResult.data;
                Intrinsics.checkExpressionValueIsNotNull(obj, "it.result");
                // Contacts and then the department are saved before the list is published and the
                // picker starts.
                contactRepository.saveContacts((List) obj);
                DepartmentRepository departmentRepository = DepartmentRepository.INSTANCE;
                departmentRepository.saveDepartment(department);
                this.departments.add(department);
            }
            Application application = this.handler.selectedHandler.contactListHandler.activity.getApplication();
            Intrinsics.checkExpressionValueIsNotNull(application, "application");
            BroadcastHelper.put(application, "incoming_department_tag", this.departments);
            // Same has_my_tag and selected_data_cancelable_tag extras as SelectedContactsHandler
            // uses, but a different flag_mode_tag value.
            AnkoInternals.internalStartActivity(this.handler.selectedHandler.contactListHandler.activity, SelectContactActivity.class, new Pair[]{TuplesKt.to("flag_mode_tag", Integer.valueOf(8448)), TuplesKt.to("has_my_tag", Boolean.valueOf(false)), TuplesKt.to("selected_data_cancelable_tag", Boolean.valueOf(false))});
        }
    }
}
