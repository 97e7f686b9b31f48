/*
 * OK-button action for the invite dialog; it sends an invitation through the activity using the
 * builder's number.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Regex;

import android.content.DialogInterface;

final class InviteConfirmAction extends Lambda implements Function1 {
   @Override
   public Object invoke(Object dialog) {
      this.invoke((DialogInterface)dialog);
      return Unit.INSTANCE;
   }

   public void invoke(DialogInterface it) {
      AddContactActivity activity = builder.activity;
      CharSequence mobile = (CharSequence)builder.mobile;
      // Spaces and hyphens are removed again; a number already normalized by submitContact passes
      // through unchanged.
      activity.inviteByMobile((new Regex("[ -]")).replace(mobile, ""));
   }

   final InviteDialogBuilder builder;

   InviteConfirmAction(InviteDialogBuilder builder) {
      super(1);
      this.builder = builder;
   }
}
