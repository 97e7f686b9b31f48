/*
 * Finishes the remove-members request sent by ContactSelectCallback. On success it takes the sent
 * department ids out of the cached project, announces the change through ProjectRepository and
 * closes the progress dialog. On failure it closes the dialog and shows a short toast. Both paths
 * end by passing true or false to the selection screen's call function.
 */
package com.obtatro.efaceboard.fragment.project;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ProjectRepository;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class RemoveMembersCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean configureFlag;
    /**
     * Set to true and 0 by the constructor whatever is passed in.
     */
    final int retryCount;
    final Object[] params;
    final ContactSelectCallback selectCallback;
    /**
     * The same department id list sent as the third request parameter.
     */
    final List departmentIds;
    final ProgressDialog dialog;
    /**
     * Completion function from the selection screen, invoked once per result with the success
     * flag.
     */
    final Function1 call;

    public RemoveMembersCallback(Object[] params, ContactSelectCallback selectCallback, List departmentIds, ProgressDialog dialog,
            Function1 call) {
        this.configureFlag = true;
        this.retryCount = 0;
        this.params = params;
        this.selectCallback = selectCallback;
        this.departmentIds = departmentIds;
        this.dialog = dialog;
        this.call = call;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse apiResult = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        Function1 function1;
        Boolean succeeded;
        if (apiResult.success) {
            // Only department ids are removed from the cached departmentIds here. Contact ids in the
            // cache are left unchanged.
            Project cachedProject = ProjectRepository.getProject(ProjectInfoFragment.projectIdOf(this.selectCallback.consumer.fragment));
            if (cachedProject != null) {
                Set<Long> memberIds = cachedProject.departmentIds;
                if (memberIds != null) {
                    // removeAll skips ids that are not present, so an empty or stale list leaves
                    // the set unchanged. For example, {1, 2, 3} minus [2, 9] leaves {1, 3}.
                    memberIds.removeAll((Collection) this.departmentIds);
                }
            }
            ProjectRepository.notifyProjectChanged(ProjectInfoFragment.projectIdOf(this.selectCallback.consumer.fragment));
            // On success the dialog closes after the change is announced; on failure it closes
            // before the toast.
            this.dialog.cancel();
            function1 = this.call;
            succeeded = true;
        } else {
            this.dialog.cancel();
            Toast toast = Toast.makeText((Context) this.selectCallback.consumer.fragment.getActivity(), R.string.failed_remove_members, Toast.LENGTH_SHORT);
            toast.show();
            function1 = this.call;
            succeeded = false;
        }
        // On both paths the dialog is already closed when the function runs.
        function1.invoke(succeeded);
    }
}
