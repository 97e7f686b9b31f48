/*
 * Handles the reply to an add-contact request. On success the contact is stored in the local
 * repository; either way, the activity's root view shows a success or failure message.
 */
package com.obtatro.efaceboard.activity.contact;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.ContactRepository;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class AddContactResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   public AddContactResultCallback(Object[] args, AddContactConfirmAction confirmAction) {
      this.retry = true;
      this.retryCount = 0;
      this.args = args;
      this.confirmAction = confirmAction;
   }

   @Override
   public void onResult(ApiModel it) {
      // The reply is treated as an ApiResult, and only its success flag is read.
      ApiResponse response = (ApiResult)it;
      View view;
      int messageId;
      if(response.success) {
         // Only a successful reply stores the contact; a failure stores nothing.
         ContactRepository.save(confirmAction.builder.contact);
         view = AddContactActivity.getRootView(confirmAction.builder.activity);
         messageId = R.string.success_add;
      } else {
         view = AddContactActivity.getRootView(confirmAction.builder.activity);
         messageId = R.string.failed_add;
      }


      // Short Snackbar for either outcome.
      Snackbar.make(view, messageId, Snackbar.LENGTH_SHORT).show();
   }

   final Object[] args;
   final int retryCount;
   final boolean retry;
   /**
    * Leads back through the dialog builder to the contact and the activity.
    */
   final AddContactConfirmAction confirmAction;
}
