/*
 * Handles the response of the email login request started by LoginClickListener.
 */
package com.obtatro.efaceboard.activity.user;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.error.ErrorMessage;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class LoginCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

   /**
    * Holds the tapped view so the failure path can restore it; params carries the submitted email
    * and code.
    */
   public LoginCallback(Object[] params, LoginClickListener listener, View view) {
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
      // Success closes the screen, so the button is left unclickable; on failure the server code
      // is mapped to a message, with a generic login-failure text when ErrorMessage has none, and
      // the button made unclickable on tap becomes clickable again for another try.
      if(data.success) {
         this.listener.activity.finish();
      } else {
         String message = ErrorMessage.getMessage(data.code);
         Toast toast;
         if(message == null) {
            toast = Toast.makeText((Context)this.listener.activity, R.string.failed_login_required, Toast.LENGTH_SHORT);
         } else {
            toast = Toast.makeText((Context)this.listener.activity, (CharSequence)message, Toast.LENGTH_SHORT);
         }

         toast.show();
         Intrinsics.checkExpressionValueIsNotNull(this.view, "it");
         this.view.setClickable(true);
      }

   }

   final boolean flag = true;
   final int count;
   final Object[] params;
   final LoginClickListener listener;
   final View view;
}
