/*
 * Cancel-button action for the add-contact dialog: a shared one-argument Kotlin function that does
 * nothing with the dialog it receives and returns Unit.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class AddContactCancelAction extends Lambda implements Function1 {
   @Override
   public Object invoke(Object dialog) {
      this.invoke((DialogInterface)dialog);
      return Unit.INSTANCE;
   }

   public final void invoke(DialogInterface it) {
   }

   /**
    * It holds no state, so one instance serves every dialog.
    */
   public static final AddContactCancelAction INSTANCE;

   AddContactCancelAction() {
      super(1);
   }

   static {
      INSTANCE = new AddContactCancelAction();
   }
}
