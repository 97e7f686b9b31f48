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

import org.c.a.a_2;

/**
 * Builds the add-contact alert: message, contact row preview, and buttons.
 */
final class AddContactDialogBuilder extends Lambda implements Function1 {
   @Override
   public Object invoke(Object alert) {
      this.invoke((a_2)alert);
      return Unit.INSTANCE;
   }

   public void invoke(a_2 alert) {
      // Chooses the "already a contact" or "add this user" message depending on isAdded.
      String format = activity.getString(this.isAdded?R.string.it_is_contact_format:R.string.it_is_user_to_add_contact_format);
      String text = String.format(format, Arrays.copyOf(new Object[]{name}, 1));
      alert.a((CharSequence)text);
      ListItemSelectContactBinding contactViewBinding;
      // Inflated with no parent, since the dialog becomes the parent once the view is attached.
      View contentView = activity.getLayoutInflater().inflate(R.layout.list_item_select_contact, null, false);
      contactViewBinding = ListItemSelectContactBinding.bind(contentView);
      // Unselected so the list row looks neutral inside the dialog.
      contentView.setSelected(false);
      contactViewBinding.setDecoration(new ContactDecoration(contact));
      alert.a(contentView);


      // The confirm action keeps this builder to reach the contact, activity and isAdded later.
      alert.b(new AddContactConfirmAction(this));
      alert.c(AddContactCancelAction.INSTANCE);
      alert.c();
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
