/*
 * Receives the network result of the dissolve request that DissolveTeamConfirm sends, and reaches
 * the fragment through the chain confirm.builder.fragment, which links back to the objects that
 * created it.
 */
package com.obtatro.efaceboard.fragment.user;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.ResponseCallback;

/**
 * Handles the dissolve result. When response.success is true it logs out through MyFragment.logout, and
 * otherwise it shows a short failure toast.
 */
public final class DissolveResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled = true;
    final int retryCount = 0;
    final Object[] args;
    /**
     * Link back to the confirm step; its builder holds the MyFragment that is used for both logout
     * and the failure toast.
     */
    final DissolveTeamConfirm confirm;
    final ProgressDialog progressDialog;

    public DissolveResultCallback(Object[] args,
                                  DissolveTeamConfirm confirm, ProgressDialog progressDialog) {
        this.args = args;
        this.confirm = confirm;
        this.progressDialog = progressDialog;
    }

    @Override
    public final void onResult(ApiModel model) {
        // The model is expected to be an ApiResult; any other model type throws ClassCastException
        // here, before the dialog is closed.
        ApiResponse response = (ApiResult<?, ?>) model;

        // The progress dialog is closed first on both outcomes, so it does not stay on screen
        // after a failure or over the finishing activity.
        progressDialog.cancel();
        if (response.success) {
            MyFragment.logout(confirm.builder.fragment);
        } else {
            Fragment fragment = confirm.builder.fragment;
            String str = confirm.builder.fragment.getString(R.string.failed_dissolve_team);
            Toast.makeText(fragment.getActivity(), (CharSequence) str, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
