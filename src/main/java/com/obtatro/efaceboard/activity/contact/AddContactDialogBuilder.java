/*
 * Fills an Anko alert for a found user: a title naming the entry, the contact's list-item view as
 * content, and OK and Cancel buttons. The OK action keeps a reference to this builder so it can
 * read the contact, the isAdded flag and the activity.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.databinding.ListItemSelectContactBinding;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.ContactDecoration;

import java.util.Arrays;

import org.jetbrains.anko.AlertBuilder;
import org.jetbrains.anko.AlertBuilderKt;

final class AddContactDialogBuilder extends Lambda implements Function1 {
   @Override
   public Object invoke(Object alert) {
      this.invoke((AlertBuilder)alert);
      return Unit.INSTANCE;
   }

   public void invoke(AlertBuilder alert) {
      // isAdded picks which format string fills the title; name is its single argument.
      String format = activity.getString(this.isAdded?R.string.it_is_contact_format:R.string.it_is_user_to_add_contact_format);
      String text = String.format(format, Arrays.copyOf(new Object[]{name}, 1));
      alert.setTitle((CharSequence)text);
      ListItemSelectContactBinding contactViewBinding;
      // Inflated without a parent and left unattached, since the alert takes the view as its
      // custom content.
      View contentView = activity.getLayoutInflater().inflate(R.layout.list_item_select_contact, null, false);
      contactViewBinding = ListItemSelectContactBinding.bind(contentView);
      // The item is shown unselected inside the dialog.
      contentView.setSelected(false);
      contactViewBinding.setDecoration(new ContactDecoration(contact));
      alert.setCustomView(contentView);


      AlertBuilderKt.okButton(alert, new AddContactConfirmAction(this));
      AlertBuilderKt.cancelButton(alert, AddContactCancelAction.INSTANCE);
      alert.show();
   }

   final AddContactActivity activity;
   final boolean isAdded;
   final String name;
   final Contact contact;


   AddContactDialogBuilder(AddContactActivity activity, boolean isAdded, String name, Contact contact) {
      super(1);
      this.activity = activity;
      this.isAdded = isAdded;
      this.name = name;
      this.contact = contact;
   }

}
