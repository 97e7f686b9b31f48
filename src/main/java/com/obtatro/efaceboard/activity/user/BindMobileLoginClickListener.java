/*
 * Handles taps on the submit button. It validates the number and the code through
 * BindMobileActivity, sends a BindRequest with both values, and leaves the outcome to
 * LoginResponseCallback.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.work.user.BindRequest;

import java.util.Arrays;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.KeyboardUtils;

final class BindMobileLoginClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View view) {

        // Made unclickable first so repeated taps cannot start a second request. It becomes
        // clickable again here if validation fails, or in LoginResponseCallback if the bind fails.
        view.setClickable(false);
        // The && short-circuits, so the code is validated, and its error shown, only once the
        // number passes.
        if (BindMobileActivity.isMobileValid(activity) && BindMobileActivity.isVerificationCodeValid(activity)) {
            KeyboardUtils.hideKeyboard((Activity)this.activity);
            RequestBuilder request = new BindRequest();
            String[] params = new String[]{((EditText)activity.findViewCached(R.id.mobile_editText)).getText().toString(), ((EditText)activity.findViewCached(R.id.verification_editText)).getText().toString()};
            RequestBuilder builder = request.setResultListener(true, (ResponseCallback) (new LoginResponseCallback(params, this, view)));
            // No retries are configured, so a failure goes straight to the callback.
            builder.retryCount = 0;
            // Parameters are passed in the order mobile number, then code.
            builder.execute((String[]) Arrays.copyOf(params, 2));
        } else {
            view.setClickable(true);
        }
    }

    BindMobileLoginClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;
}
