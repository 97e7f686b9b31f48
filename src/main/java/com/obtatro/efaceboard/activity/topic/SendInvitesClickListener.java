/*
 * On a click, sends every contact currently in the activity's contact adapter as a member of the
 * topic. The request takes two parameters: the topic id, then the list of contact ids. Its
 * response goes to SendInvitesCallback, which continues with starting the meeting.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.collections.CollectionsKt;

import android.view.View;

import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.member.AddMembersRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class SendInvitesClickListener implements View.OnClickListener {
   final CreateTopicSuccessActivity activity;

   SendInvitesClickListener(CreateTopicSuccessActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new AddMembersRequest();
      Object[] params = new Object[2];
      Topic topic = CreateTopicSuccessActivity.topicOf(this.activity);
      if(topic == null) {
         Intrinsics.throwNpe();
      }

      params[0] = topic.id;
      // Reads the adapter at click time; if member loading has not finished yet, the list may be
      // empty, and the request is still sent.
      List<Contact> contacts = this.activity.contactAdapter.contactList.getList();
      Intrinsics.checkExpressionValueIsNotNull(contacts, "contactAdapter.contactList.list");
      Iterable<Contact> iterable = (Iterable) contacts;
      // Because a List is a Collection, the capacity equals the contact count; the ids keep the
      // adapter's order, including any duplicates.
      Collection contactIds = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
      for(Contact contact : iterable) {
         contactIds.add(contact.id);
      }

      params[1] = (List) contactIds;
      RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new SendInvitesCallback(params, this));
      builder.retryCount = 0;
      // The copy keeps the two parameters in order: index 0 is the topic id and index 1 is the id
      // list.
      builder.execute(Arrays.copyOf(params, 2));
   }
}
