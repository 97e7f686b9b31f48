/*
 * Handles the result of the create request. It first closes the progress dialog, then either loads
 * the new department and moves on to ManageTeamActivity, or shows an alert. The activity, dialog
 * and entered name come from createDepartment, and args keeps the request arguments.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.repository.DepartmentRepository;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CreateResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean requestFlag;
    final int requestMode;
    final Object[] args;
    final CreateDepartmentActivity activity;
    final ProgressDialog progressDialog;
    final String title;

    /**
     * The constructor always sets requestFlag to true and requestMode to 0.
     */
    public CreateResultCallback(Object[] args, CreateDepartmentActivity activity, ProgressDialog progressDialog, String title) {
        this.requestFlag = true;
        this.requestMode = 0;
        this.args = args;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.title = title;
    }

    @Override
    public final void onResult(ApiModel data) {
        ApiResult result = (ApiResult) data;
        // The dialog is closed before any branch, so it never stays up after either outcome.
        progressDialog.cancel();
        if (result.success) {
            // Opens the team list for the freshly created department once it is loaded
            final class TeamListStarter extends Lambda implements Function1 {
                TeamListStarter() {
                    super(1);
                }

                @Override
                public final Object invoke(Object loaded) {
                    // If the load yields null, nothing happens and the creation screen stays open.
                    Department department = (Department) loaded;
                    if (department != null) {
                        DepartmentRepository.saveDepartment(department);
                        // Passes the new id, the current mode and the entered name as the title,
                        // then finishes this screen so that back does not return to the form.
                        AnkoInternals.internalStartActivity(CreateResultCallback.this.activity, ManageTeamActivity.class,
                                new Pair[]{TuplesKt.to("department_id_tag", department.id),
                                        TuplesKt.to("is_team", CreateDepartmentActivity.isActivityTeam(CreateResultCallback.this.activity)),
                                        TuplesKt.to("title_tag", CreateResultCallback.this.title)});
                        CreateResultCallback.this.activity.finish();
                    }
                    return Unit.INSTANCE;
                }
            }
            // result.data is the created Department, and only its id is used here, to fetch the
            // full record.
            DepartmentRepository.loadDepartment(((Department) result.data).id, new TeamListStarter());
            return;
        }
        // Code 8 gets its own alert; every other failure gets the generic message for the current
        // mode.
        if (result.code == 8) {
            DialogsKt.alert(activity, R.string.failed_create_department_low).show();
            return;
        }
        String message;
        if (CreateDepartmentActivity.isActivityTeam(activity)) {
            message = activity.getString(R.string.failed_create_team);
        } else {
            message = activity.getString(R.string.failed_create_department);
        }
        DialogsKt.alert(activity, message).show();
    }
}
