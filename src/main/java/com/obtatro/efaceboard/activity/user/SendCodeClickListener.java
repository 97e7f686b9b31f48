/*
 * Validates the email on a send-code tap and, if it passes, sends it in a single verification code
 * request with no retries.
 */
package com.obtatro.efaceboard.activity.user;

import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.task.user.SendCodeTask;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class SendCodeClickListener implements View.OnClickListener {

   SendCodeClickListener(BindEmailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View it) {
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      // Disabling first blocks repeat taps; the button is enabled again here when the email fails
      // validation, by SendCodeCallback on a failed request, or by CountdownEndListener after a
      // successful one.
      it.setEnabled(false);
      if(!BindEmailActivity.validateEmail(this.activity)) {
         it.setEnabled(true);
      } else {
         String[] params = new String[]{((EditText)this.activity.findViewCached(R.id.email_editText)).getText().toString()};
         RequestBuilder request = (RequestBuilder)(new SendCodeTask()).setResultListener(true, (ResponseCallback)(new SendCodeCallback(params, this, it)));
         request.retryCount = 0;
         request.execute(Arrays.copyOf(params, params.length));
      }
   }

   final BindEmailActivity activity;
}
