/*
 * Fills the Anko alert shown when the contact search fails. The title names the person and the
 * message shows their number; OK triggers InviteConfirmAction and Cancel does nothing.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import com.obtatro.efaceboard.R;

import java.util.Arrays;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class InviteDialogBuilder extends Lambda implements Function1 {
   @Override
   public Object invoke(Object alert) {
      this.invoke((AlertBuilder)alert);
      return Unit.INSTANCE;
   }

   public void invoke(AlertBuilder alert) {
      // The name is the format's single argument; the number goes into the message unchanged.
      String format = activity.getString(R.string.it_not_user_invite_contact_format);
      String text = String.format(format, Arrays.copyOf(new Object[]{name}, 1));
      alert.setTitle((CharSequence)text);
      alert.setMessage((CharSequence)mobile);
      AlertBuilderKt.okButton(alert, (Function1)new InviteConfirmAction(this));
      AlertBuilderKt.cancelButton(alert, (Function1)InviteCancelAction.INSTANCE);
      alert.show();
   }

   /**
    * Read by InviteConfirmAction when OK is pressed.
    */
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
