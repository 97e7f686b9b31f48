/*
 * Reports the outcome of the unbind-wechat request with a short toast, reaching the screen through
 * the confirm action's config and its fragment.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;

public final class UnbindWechatCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean flag = true;
    final int index = 0;
    final Object[] args;
    /**
     * Link back to the confirm action, whose config holds the fragment used as the toast's
     * context.
     */
    final UnbindWechatConfirmAction outer;

    public UnbindWechatCallback(Object[] params, UnbindWechatConfirmAction unbindWechatConfirmAction) {
        this.args = params;
        this.outer = unbindWechatConfirmAction;
    }

    @Override
    public final void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        // Casts to ApiResult, so any other ApiModel type fails here with a ClassCastException.
        ApiResponse apiResult = (ApiResult) apiModel;
        Intrinsics.checkExpressionValueIsNotNull(apiResult, "it");
        Context context = (Context) this.outer.config.fragment.getActivity();
        // No toast is shown if the fragment has lost its activity by the time the response
        // arrives.
        if (context == null) {
            return;
        }
        // success true picks success_unbind and false picks failed_unbind.
        int i = apiResult.success ? R.string.success_unbind : R.string.failed_unbind;
        Toast makeText = Toast.makeText(context, i, Toast.LENGTH_SHORT);
        makeText.show();
        Intrinsics.checkExpressionValueIsNotNull(makeText, "Toast\n        .makeText(\u2026         show()\n        }");
    }
}
