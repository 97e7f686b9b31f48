/*
 * Turns an add-contact action from the search screen into a ContactAddRequest carrying the
 * contact's id. Its outcome goes to SearchContactAddResultCallback, which gets this handler and
 * the same decoration.
 */
package com.obtatro.efaceboard.activity.contact;

import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.request.contact.ContactAddRequest;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

public final class ContactAddHandler implements ContactAddCallback {

    final SearchNewContactActivity owner;

    ContactAddHandler(SearchNewContactActivity searchNewContactActivity) {
        this.owner = searchNewContactActivity;
    }

    @Override
    public final void onAddContact(ContactDecoration contactDecoration) {
        Intrinsics.checkParameterIsNotNull(contactDecoration, "contactDecoration");
        RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new ContactAddRequest();
        // The one-element params array is shared: the callback keeps this array, while execute
        // receives a separate copy made by Arrays.copyOf.
        String[] params = {contactDecoration.contact.id};
        RequestBuilder builder = request.setResultListener(true, new SearchContactAddResultCallback(params, this, contactDecoration));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, 1));
    }
}
