/*
 * Handles the department-by-code response. On success it shows the team name from the response and
 * the creator and member count from the invite. It then stores the department on the activity and
 * runs the supplied callback that wires the join button. On failure nothing happens, so the button
 * keeps no listener.
 */
package com.obtatro.efaceboard.activity.department;

import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.InviteInfo;

import kotlin.jvm.functions.Function0;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class OnDepartmentLoaded<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    @Override
    public final void onResult(ApiModel model) {
        ApiResult apiResult = (ApiResult) model;
        if (apiResult.success) {
            TextView departmentNameView = (TextView) this.activity.findCachedView(R.id.department_name);
            // Only the name comes from the response; the other two fields come from the invite
            // passed in.
            String departmentName = (String) ((Department) apiResult.data).name;
            departmentNameView.setText(departmentName);
            TextView creatorView = (TextView) this.activity.findCachedView(R.id.creator);
            String creatorName = (String) this.inviteInfo.creator.name;
            creatorView.setText(creatorName);
            TextView memberCountView = (TextView) this.activity.findCachedView(R.id.member_count);
            // The count is shown as text, so 12 becomes "12".
            String memberCount = (String) String.valueOf(this.inviteInfo.memberCount);
            memberCountView.setText(memberCount);

            // The department must be stored before onLoaded runs, because the click handlers it
            // installs read it.
            DepartmentInviteCodeResultActivity.setDepartment(this.activity, (Department) apiResult.data);

            this.onLoaded.invoke();
        }
    }

    final boolean cacheEnabled;
    final int retryCount;
    final Object[] params;
    final DepartmentInviteCodeResultActivity activity;
    final InviteInfo inviteInfo;
    final Function0 onLoaded;

    public OnDepartmentLoaded(Object[] params, DepartmentInviteCodeResultActivity activity,
            InviteInfo inviteInfo, Function0 onLoaded) {
        this.params = params;
        this.activity = activity;
        this.inviteInfo = inviteInfo;
        this.onLoaded = onLoaded;
        this.cacheEnabled = true;
        this.retryCount = 0;
    }
}
