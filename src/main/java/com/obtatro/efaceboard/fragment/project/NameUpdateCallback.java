/*
 * Finishes a name-change request sent from ProjectInfoFragment.onActivityResult. It cancels the
 * progress dialog. On success it sets the new name on the cached project and announces the change
 * through ProjectRepository. On failure it shows a short toast, but only if the fragment still has
 * an activity.
 */
package com.obtatro.efaceboard.fragment.project;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ProjectRepository;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class NameUpdateCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    /**
     * Set to true and 0 by the constructor whatever is passed in.
     */
    final boolean configureFlag;
    final int retryCount;
    final Object[] params;
    final ProgressDialog dialog;
    /**
     * New name from ChangeTextActivity, applied to the cache only after the server reports
     * success.
     */
    final String name;
    final ProjectInfoFragment fragment;

    public NameUpdateCallback(Object[] params, ProgressDialog dialog, String name, ProjectInfoFragment fragment) {
        this.configureFlag = true;
        this.retryCount = 0;
        this.params = params;
        this.dialog = dialog;
        this.name = name;
        this.fragment = fragment;
    }

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse apiResult = (ApiResult) model;
        // Cancelled before the success check, so the dialog closes whichever way the request went.
        this.dialog.cancel();
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        if (apiResult.success) {
            // With no cached project nothing is patched, but the change is still announced.
            Project cachedProject = ProjectRepository.getProject(ProjectInfoFragment.projectIdOf(this.fragment));
            if (cachedProject != null) {
                cachedProject.setName(this.name);
            }
            ProjectRepository.notifyProjectChanged(ProjectInfoFragment.projectIdOf(this.fragment));
            return;
        }
        // A fragment that has left its screen has no context to show the failure in.
        if (this.fragment.getActivity() == null) {
            return;
        }
        Toast toast = Toast.makeText((Context) this.fragment.getActivity(), R.string.failed_change_project_name, Toast.LENGTH_SHORT);
        toast.show();
    }
}
