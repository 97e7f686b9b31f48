package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;

import java.util.Arrays;

import org.c.a.a_2;

/**
 * Alert shown when the searched number belongs to no user, offering to invite it.
 */
final class InviteDialogBuilder extends Lambda implements Function1 {
   @Override
   public Object invoke(Object alert) {
      this.invoke((a_2)alert);
      return Unit.INSTANCE;
   }

   public void invoke(a_2 alert) {
      String format = activity.getString(R.string.it_not_user_invite_contact_format);
      String text = String.format(format, Arrays.copyOf(new Object[]{name}, 1));
      alert.a((CharSequence)text);
      // The number is shown as it was passed in; confirming normalizes it first.
      alert.b((CharSequence)mobile);
      alert.b((Function1)new InviteConfirmAction(this));
      alert.c((Function1)InviteCancelAction.INSTANCE);
      alert.c();
   }

   final AddContactActivity activity;
   final String name;
   final String mobile;

   InviteDialogBuilder(AddContactActivity activity, String name, String mobile) {
      super(1);
      this.activity = activity;
      this.name = name;
      this.mobile = mobile;
   }

}
