/*
 * Turns a tap on a contact's add control in the topic search screen into an AddMembersRequest for
 * the activity's topic, and AddMemberCallback handles the reply.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.request.member.AddMembersRequest;

import java.util.Arrays;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class ContactDecorationListener implements ContactAddCallback {

    final TopicSearchContactActivity activity;

    @Override
    public final void onAddContact(ContactDecoration contactDecoration) {
        Intrinsics.checkParameterIsNotNull(contactDecoration, "contactDecoration");

        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> builder = (RequestBuilder) new AddMembersRequest();
        // The arguments are the topic id, a one-element list holding the contact id, and null as a
        // third value; Arrays.copyOf with length 3 passes all three unchanged.
        Object[] args = new Object[]{TopicSearchContactActivity.getTopicId(activity), CollectionsKt.listOf(contactDecoration.contact.id), null};
        // The callback keeps this listener so it can reach the activity, and keeps the decoration
        // so it can set its added flag on success.
        RequestBuilder builder1 = builder.setResultListener(true, (ResponseCallback) (new AddMemberCallback(args, this, contactDecoration)));
        builder1.retryCount = 0;
        builder1.execute(Arrays.copyOf(args, 3));

    }

    ContactDecorationListener(TopicSearchContactActivity activity) {
        this.activity = activity;
    }

}
