/*
 * Routes the contact-search reply. Success opens the add dialog with the returned contact; failure
 * opens the invite dialog with the entered name and the normalized number.
 */
package com.obtatro.efaceboard.activity.contact;

import com.obtatro.efaceboard.model.Contact;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class SearchResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   public SearchResultCallback(Object[] args, AddContactActivity activity, String name, String mobile) {
      this.retry = true;
      this.retryCount = 0;
      this.args = args;
      this.activity = activity;
      this.name = name;
      this.mobile = mobile;
   }

   @Override
   public void onResult(ApiModel it) {
      ApiResult data = (ApiResult)it;
      if(data.success) {
         AddContactActivity target = activity;
         String contactName = name;
         // The reply's data must be a Contact. showAddContactDialog reads its mobile field, so a
         // null contact would fail there.
         Object result = data.data;
         AddContactActivity.showAddContactDialog(target, contactName, (Contact)result);
      } else {
         AddContactActivity.showInviteDialog(activity, name, mobile);
      }

   }

   final Object[] args;
   final int retryCount;
   final boolean retry;
   final AddContactActivity activity;
   final String name;
   /**
    * The stripped number from submitContact, reused for the invite.
    */
   final String mobile;
}
