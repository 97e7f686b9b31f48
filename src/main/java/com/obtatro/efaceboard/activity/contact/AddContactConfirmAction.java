/*
 * OK-button action for the add-contact dialog. It reads the number from its dialog builder and
 * asks the server to add that contact, handing the outcome to AddContactResultCallback.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

import com.obtatro.efaceboard.request.contact.ContactAddRequest;

import java.util.Arrays;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class AddContactConfirmAction extends Lambda implements Function1 {
   @Override
   public Object invoke(Object dialog) {
      this.invoke((DialogInterface)dialog);
      return Unit.INSTANCE;
   }

   public void invoke(DialogInterface it) {
      // Nothing is sent when the dialog was built for a number that is already a contact or is the
      // user's own.
      if(!builder.isAdded) {
         RequestBuilder request = (RequestBuilder)(new ContactAddRequest());
         String[] args = new String[]{builder.contact.mobile};
         RequestBuilder api = request.setResultListener(true, (ResponseCallback)(new AddContactResultCallback(args, this)));
         api.retryCount = 0;
         api.execute(Arrays.copyOf(args, 1));
      }

   }

   /**
    * Gives the result callback access to the contact and the activity.
    */
   final AddContactDialogBuilder builder;

   AddContactConfirmAction(AddContactDialogBuilder builder) {
      super(1);
      this.builder = builder;
   }
}
