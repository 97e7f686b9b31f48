/*
 * Adds a contact chosen on the search screen to the meeting. It sends AddMembersRequest with the
 * meeting's roomId, a one-element list holding the contact's id, and a null third argument. It
 * hands the decoration to MemberAddResultHandler, so the row can be marked added, or an error
 * shown, when the response arrives.
 */
package com.obtatro.efaceboard.activity.meeting;

import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.request.member.AddMembersRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class MemberAddCallback implements ContactAddCallback {
    final MeetingSearchContactActivity activity;

    @Override
    public final void onAddContact(ContactDecoration contactDecoration) {
        Intrinsics.checkParameterIsNotNull(contactDecoration, "contactDecoration");
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder)(new AddMembersRequest());
        Object[] params = new Object[]{this.activity.getMeeting().roomId, CollectionsKt.listOf(contactDecoration.contact.id), null};
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback)(new MemberAddResultHandler(params, this, contactDecoration)));
        builder.retryCount = 0;
        // All three params, including the null one, are passed to the request in this order. The
        // handler keeps the original array.
        builder.execute(Arrays.copyOf(params, 3));
    }

    MemberAddCallback(MeetingSearchContactActivity activity) {
        this.activity = activity;
    }
}
