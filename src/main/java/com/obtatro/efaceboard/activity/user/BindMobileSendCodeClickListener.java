/*
 * Handles taps on the send-code button. It validates the mobile number, then sends a
 * SendCodeRequest carrying only that number, with SendCodeResponseCallback handling the result.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.work.user.SendCodeRequest;

import java.util.Arrays;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class BindMobileSendCodeClickListener implements View.OnClickListener {

    @Override
    public final void onClick(View it) {
        // Disabled at once. It is re-enabled on an invalid number or a failed send; after a
        // success it stays disabled until the countdown ends.
        it.setEnabled(false);
        if (BindMobileActivity.isMobileValid(this.activity)) {
            RequestBuilder request = new SendCodeRequest();
            String[] params = new String[]{((EditText)this.activity.findViewCached(R.id.mobile_editText)).getText().toString()};
            RequestBuilder builder = request.setResultListener(true, (ResponseCallback) (new SendCodeResponseCallback(params, this, it)));
            builder.retryCount = 0;
            builder.execute((String[]) Arrays.copyOf(params, 1));
        } else {
            it.setEnabled(true);
        }
    }
    BindMobileSendCodeClickListener(BindMobileActivity activity) {
        this.activity = activity;
    }
    final BindMobileActivity activity;
}
