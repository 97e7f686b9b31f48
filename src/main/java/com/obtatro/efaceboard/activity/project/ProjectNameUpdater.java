/*
 * Handles the reply to the project rename request sent from ProjectActivity.onActivityResult. It
 * closes the progress dialog first in all cases. On success it writes the new name into the cached
 * project and tells ProjectRepository the project changed, so the registered listeners react. On
 * failure it shows a toast instead.
 */
package com.obtatro.efaceboard.activity.project;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ProjectRepository;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class ProjectNameUpdater<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

	final ProjectActivity activity;
	final String newName;
	final ProgressDialog dialog;
	/**
	 * Holds the project id string and the new name that were sent.
	 */
	final Object[] args;
	final int retries = 0;
	final boolean cacheable = true;

	public ProjectNameUpdater(Object[] args, ProgressDialog dialog, String newName, ProjectActivity activity) {
		this.args = args;
		this.dialog = dialog;
		this.newName = newName;
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiModel model) {
		ApiResponse response = (ApiResult) model;

		this.dialog.cancel();
		if (response.success) { // 如果成功，就进行更新项目后本地更新列表
			// The rename is applied to the repository's copy of the project; if the repository no
			// longer has it, the name update is skipped.
			Project project = ProjectRepository.getProject(activity.getViewModel().project.id);
			if (project != null) {
				project.name = newName;
			}
			// The notification is sent even when no cached project was found.
			ProjectRepository.notifyProjectChanged(activity.getViewModel().project.id);
			return;
		}
		// On failure the local name is left unchanged.
		Toast toast = Toast.makeText(activity, R.string.failed_change_project_name, Toast.LENGTH_SHORT);
		toast.show();
	}
}
