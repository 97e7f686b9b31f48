/*
 * Validates the email and code on a bind-button tap and, if both pass, sends them in an email
 * login request.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.task.user.EmailLoginTask;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.KeyboardUtils;

final class LoginClickListener implements View.OnClickListener {

   LoginClickListener(BindEmailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View it) {
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      // Made unclickable at once so repeated taps cannot send two requests; it stays so until
      // validation fails here or LoginCallback reports a failure.
      it.setClickable(false);
      // The && stops at the first failure, so an invalid email shows only its own error and the
      // code is not checked yet.
      if(BindEmailActivity.validateEmail(this.activity) && BindEmailActivity.validateVerificationCode(this.activity)) {
         KeyboardUtils.hideKeyboard((Activity)this.activity);

         // params holds the email then the code, and a copy of the array is passed as the request
         // arguments.
         String[] params = new String[]{((EditText)this.activity.findViewCached(R.id.email_editText)).getText().toString(), ((EditText)this.activity.findViewCached(R.id.verification_editText)).getText().toString()};
         RequestBuilder request = (RequestBuilder)(new EmailLoginTask()).setResultListener(true, (ResponseCallback)(new LoginCallback(params, this, it)));
         // With no retries, one tap sends at most one request.
         request.retryCount = 0;
         request.execute(Arrays.copyOf(params, params.length));
      } else {
         it.setClickable(true);
      }

   }

   final BindEmailActivity activity;
}
