/*
 * Reports the outcome of an invitation request as a short Snackbar on the activity's root view. It
 * picks a sent or failed message from the reply's success flag.
 */
package com.obtatro.efaceboard.activity.contact;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   public InviteResultCallback(Object[] args, AddContactActivity activity) {
      this.retry = true;
      this.retryCount = 0;
      this.args = args;
      this.activity = activity;
   }

   @Override
   public void onResult(ApiModel it) {
      // The reply is cast to ApiResult; a reply of any other type would throw ClassCastException
      // here.
      ApiResponse response = (ApiResult)it;
      if(response.success) {
         Snackbar.make(AddContactActivity.getRootView(activity), R.string.success_invite_send, Snackbar.LENGTH_SHORT).show();
      } else {
         Snackbar.make(AddContactActivity.getRootView(activity), R.string.failed_invite_send, Snackbar.LENGTH_SHORT).show();
      }

   }

   final Object[] args;
   final int retryCount;
   final boolean retry;
   /**
    * Used only to reach the root view.
    */
   final AddContactActivity activity;
}
