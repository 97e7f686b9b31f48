/*
 * Final step of the member load: replaces the activity's contact adapter list with the contacts
 * that ContactRepository delivered.
 */
package com.obtatro.efaceboard.activity.topic;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.util.ItemAdaptersKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MembersListHandler extends Lambda implements Function1 {
   final MembersLoadedHandler handler;

   MembersListHandler(MembersLoadedHandler handler) {
      super(1);
      this.handler = handler;
   }

   @Override
   public final Object invoke(Object value) {
      List contacts = (List) value;
      Intrinsics.checkParameterIsNotNull(contacts, "it");
      // Clearing first makes the list hold only this load's contacts, so a reload after a topic
      // change does not add the same members twice.
      this.handler.activity.contactAdapter.contactList.clear();
      ItemAdaptersKt.broadcast(this.handler.activity.contactAdapter.contactList, (List<Contact>) contacts);
      return Unit.INSTANCE;
   }
}
