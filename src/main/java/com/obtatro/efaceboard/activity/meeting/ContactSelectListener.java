/*
 * Receives the contacts chosen in SelectContactActivity and sends them to the server as new
 * members of the owning activity's meeting. It shows a progress dialog the user cannot dismiss and
 * builds the request parameters as the room id followed by a list of contact ids. The dialog and
 * the picker's callback go to AddMembersCallback, which closes the dialog and reports the result.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import android.app.ProgressDialog;
import android.content.Context;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.member.AddMembersRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class ContactSelectListener implements SelectContactActivity.OnSelectedFinishListener {
    final MeetingAddMemberActivity activity;

    ContactSelectListener(MeetingAddMemberActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList,
                                       Function1<? super Boolean, Unit> call) {
        // The dialog is built on the picker's context. NotCancelableDialogSetup blocks back-button
        // dismissal, so the dialog stays up until the reply arrives.
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null,
                (Function1) NotCancelableDialogSetup.INSTANCE);
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new AddMembersRequest();
        Object[] params = new Object[2];
        // selectContacts registers this listener only after checking that the meeting is non-null.
        // The lazy value is computed once, so it is still non-null here.
        MeetingState meeting = this.activity.getMeeting();
        params[0] = meeting.roomId;
        Iterable<Contact> contacts = (Iterable) contactList;
        // The list is sized from the selection. Three contacts give an initial capacity of 3, and
        // a non-Collection iterable falls back to 10.
        Collection contactIds = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contacts, 10));
        for (Contact contact : contacts) {
            contactIds.add(contact.id);
        }
        // Ids keep the order in which the picker returned the contacts. An empty selection still
        // sends a request, with an empty list.
        params[1] = (List) contactIds;
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new AddMembersCallback(params, this, dialog, call));
        builder.retryCount = 0;
        // The builder gets a copy of the array, while the callback holds the original.
        builder.execute(Arrays.copyOf(params, 2));
    }
}
