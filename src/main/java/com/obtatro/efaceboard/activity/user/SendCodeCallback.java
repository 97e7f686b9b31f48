/*
 * Handles the response of the request that sends a verification code for the entered email.
 */
package com.obtatro.efaceboard.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class SendCodeCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

   public SendCodeCallback(Object[] params, SendCodeClickListener listener, View view) {
      this.count = 0;
      this.params = params;
      this.listener = listener;
      this.view = view;
   }

   @Override
   public final void onResult(ApiModel it) {
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      ApiResult data = (ApiResult)it;
      Intrinsics.checkExpressionValueIsNotNull(data, "data");
      // On success the button stays disabled and the 60-second countdown starts, with
      // CountdownEndListener enabling it at the end; on failure a toast is shown and the button is
      // enabled straight away so the user can try again.
      if(data.success) {
         BindEmailActivity.startCountdown(this.listener.activity);
      } else {
         Toast toast = Toast.makeText((Context)this.listener.activity, R.string.failed_send_verification_code, Toast.LENGTH_SHORT);
         toast.show();
         Intrinsics.checkExpressionValueIsNotNull(this.view, "it");
         this.view.setEnabled(true);
      }

   }

   final boolean flag = true;
   final int count;
   final Object[] params;
   final SendCodeClickListener listener;
   final View view;
}
