/*
 * Handles the icon list response for ChooseProjectIconActivity. The progress dialog is dismissed
 * before the result is checked, so it closes on success and on failure alike. On success the
 * adapter's icons are replaced and the caller's current icon is preselected. On failure a short
 * toast appears and the list stays as it was.
 */
package com.obtatro.efaceboard.activity.common;

import android.app.ProgressDialog;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.List;

import org.base.android.library.data.adapter.ItemAdapter;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class IconLoadCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled;
    final int mode;
    final Object[] args;
    final ChooseProjectIconActivity activity;
    final ProgressDialog dialog;

    public IconLoadCallback(Object[] args, ChooseProjectIconActivity activity, ProgressDialog dialog) {
        enabled = true;
        mode = 2;
        this.args = args;
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onResult(ApiModel model) {
        ApiResult result = (ApiResult) model;
        dialog.dismiss();
        // Clearing before addAll makes the response replace the earlier contents instead of
        // appending to them.
        if (result.success) {
            activity.adapter.clear();
            activity.adapter.addAll((List) result.data);
            if (activity.getIntent().getStringExtra("current_icon") != null) {
                // The selected index is found by looking up the current_icon string in the loaded
                // icons, so the match is by value.
                activity.adapter.selectedIndex = activity.adapter.getIcons().indexOf(activity.getIntent().getStringExtra("current_icon"));
                return;
            }
        } else {
            Toast toast = Toast.makeText(activity, R.string.failed_project_icon, Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
