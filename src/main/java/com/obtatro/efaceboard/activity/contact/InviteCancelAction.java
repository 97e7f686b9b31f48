/*
 * Cancel-button action for the invite dialog: a shared one-argument Kotlin function that ignores
 * the dialog and returns Unit, so no invitation is sent.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.content.DialogInterface;

final class InviteCancelAction extends Lambda implements Function1 {
   @Override
   public Object invoke(Object dialog) {
      this.invoke((DialogInterface)dialog);
      return Unit.INSTANCE;
   }

   public void invoke(DialogInterface it) {
   }

   public static final InviteCancelAction INSTANCE;

   InviteCancelAction() {
      super(1);
   }

   static {
      INSTANCE = new InviteCancelAction();
   }
}
