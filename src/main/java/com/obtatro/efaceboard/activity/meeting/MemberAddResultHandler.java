/*
 * Completes a member add. On success it sets the decoration's added flag. On failure it shows
 * failed_add_members in a short Snackbar on the search screen's root view. It reaches the activity
 * through the MemberAddCallback that built it, and the result must be an ApiResult or the cast
 * fails.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.ContactDecoration;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class MemberAddResultHandler<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean enabled;
    final int index;
    final Object[] params;
    final MemberAddCallback callback;
    final ContactDecoration decoration;

    @Override
    public final void onResult(ApiModel model) {
        Intrinsics.checkExpressionValueIsNotNull(model, "it");
        ApiResponse response = (ApiResult)model;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if(response.success) {
            // Only the single decoration passed in at request time is marked; other rows are not
            // touched.
            this.decoration.added.set(true);
            this.callback.activity.isContactAdded(this.decoration.contact);
        } else {
            Snackbar.make(MeetingSearchContactActivity.contentViewOf(this.callback.activity), R.string.failed_add_members, Snackbar.LENGTH_SHORT).show();
        }

    }

    public MemberAddResultHandler(Object[] params, MemberAddCallback callback, ContactDecoration decoration) {
        this.enabled = true;
        this.index = 0;
        this.params = params;
        this.callback = callback;
        this.decoration = decoration;
    }
}
