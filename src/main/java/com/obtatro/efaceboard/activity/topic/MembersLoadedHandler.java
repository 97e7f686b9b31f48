/*
 * Middle step of the member load: takes the topic's project, asks ContactRepository for the
 * contacts of its member ids and hands them to MembersListHandler.
 */
package com.obtatro.efaceboard.activity.topic;

import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.repository.ContactRepository;

import java.util.Collection;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class MembersLoadedHandler extends Lambda implements Function1 {
   final CreateTopicSuccessActivity activity;

   MembersLoadedHandler(CreateTopicSuccessActivity activity) {
      super(1);
      this.activity = activity;
   }

   @Override
   public final Object invoke(Object value) {
      Project project = (Project) value;
      // A null project ends the chain quietly and leaves the current contact list unchanged.
      if(project != null) {
         ContactRepository.loadContacts((Collection) project.memberIds, (Function1) new MembersListHandler(this));
      }

      return Unit.INSTANCE;
   }
}
