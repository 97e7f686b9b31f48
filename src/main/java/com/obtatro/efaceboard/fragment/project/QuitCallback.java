/*
 * Finishes a quit-project request started by QuitConfirmAction. It closes that action's progress
 * dialog. On success it removes the project from ProjectRepository by id, and on failure it shows
 * a short failed_quit toast.
 */
package com.obtatro.efaceboard.fragment.project;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.ProjectRepository;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class QuitCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean configureFlag;
    /**
     * Set to true and 0 by the constructor whatever is passed in.
     */
    final int retryCount;
    final Object[] params;
    final QuitConfirmAction confirmAction;

    public QuitCallback(Object[] params, QuitConfirmAction confirmAction) {
        this.configureFlag = true;
        this.retryCount = 0;
        this.params = params;
        this.confirmAction = confirmAction;
    }

    @Override
    public final void onResult(ApiModel model) {
        // Cancelled before the result is inspected, so the dialog closes on success and failure
        // alike.
        this.confirmAction.progressDialog.cancel();
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse apiResult = (ApiResult) model;
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        if (apiResult.success) {
            // The id comes from the project held by the confirming QuitProjectDialog, not from
            // params.
            ProjectRepository.removeProject(this.confirmAction.projectDialog.project.id);
            return;
        }
        Toast toast = Toast.makeText((Context) this.confirmAction.projectDialog.fragment.getActivity(), R.string.failed_quit, Toast.LENGTH_SHORT);
        toast.show();
    }
}
