/*
 * Receives the contacts and departments picked on the selection screen, reduces each list to its
 * ids and sends one remove-members request for the fragment's project. A progress dialog goes up
 * first. RemoveMembersCallback closes it and reports success or failure through the call function
 * supplied by the selection screen. The consumer field is how this class reaches the fragment and
 * its project id.
 */
package com.obtatro.efaceboard.fragment.project;

import kotlin.collections.CollectionsKt;
import android.app.ProgressDialog;
import android.content.Context;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.api.project.RemoveMembersApi;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;

/**
 * Removes the selected contacts and departments from the project.
 */
public final class ContactSelectCallback implements SelectContactActivity.OnSelectedFinishListener {
    final MembersConsumer consumer;

    ContactSelectCallback(MembersConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList,
            Function1<? super Boolean, Unit> call) {
        // Each argument is null-checked up front, so a null throws before any dialog or request is
        // created.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(contactList, "contactList");
        Intrinsics.checkParameterIsNotNull(departmentList, "departmentList");
        Intrinsics.checkParameterIsNotNull(call, "call");
        // SelectProgressInit makes the dialog non-cancellable, so it stays up until the callback
        // cancels it.
        ProgressDialog progressDialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null,
                (Function1) SelectProgressInit.INSTANCE);
        Iterable<Contact> iterable = (Iterable) contactList;
        // Capacity is the input size, or 10 when the size is unknown. An empty contact list still
        // yields an empty id list, and that list is sent.
        Collection collection = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Contact contact : iterable) {
            collection.add(contact.id);
        }
        List list = (List) collection;
        Iterable<Department> iterable1 = (Iterable) departmentList;
        Collection collection1 = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable1, 10));
        for (Department department : iterable1) {
            collection1.add(department.id);
        }
        List list1 = (List) collection1;
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new RemoveMembersApi();
        // Parameter order is project id, then contact ids, then department ids.
        Object[] params = new Object[]{ProjectInfoFragment.projectIdOf(this.consumer.fragment), list, list1};
        // The department id list is handed over separately so the callback can strip those ids
        // from the cached project.
        RequestBuilder configure = request.setResultListener(true, (ResponseCallback) new RemoveMembersCallback(params, this, list1, progressDialog, call));
        configure.retryCount = 0;
        // execute gets a copy of the three parameters, while the callback keeps the original
        // array.
        configure.execute(Arrays.copyOf(params, 3));
    }
}
