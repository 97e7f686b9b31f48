/*
 * Receives the statistics query result from ProjectActivity.refreshData. On success it binds the
 * first three list entries to item0, item1 and item2, matching the order of the three ranges sent.
 * A failed result leaves the items unchanged.
 */
package com.obtatro.efaceboard.activity.project;

import com.obtatro.efaceboard.databinding.ProjectBinding;
import com.obtatro.efaceboard.model.ListItem;

import java.util.List;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class TopicListUpdater<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

	final ProjectActivity activity;
	final Object[] args;
	final int retries = 0;
	final boolean cacheable = true;

	public TopicListUpdater(Object[] args, ProjectActivity activity) {
		this.args = args;
		this.activity = activity;
	}

	@Override
	public final void onResult(ApiModel model) {
		ApiResult response = (ApiResult) model;
		if (response.success) {
			ProjectBinding firstBinding = activity.getBinding();
			// The data must be a list with at least three ListItem entries.
			firstBinding.setItem0((ListItem) ((List) response.data).get(0));
			ProjectBinding secondBinding = activity.getBinding();
			secondBinding.setItem1((ListItem) ((List) response.data).get(1));
			ProjectBinding thirdBinding = activity.getBinding();
			thirdBinding.setItem2((ListItem) ((List) response.data).get(2));
		}
	}
}
