/*
 * Runs when the contact picker finishes in director mode. It shows a non-cancelable progress
 * dialog and builds an assign request carrying the topic id, the value 1 and the picked contacts'
 * ids. DirectorAssignResultCallback receives the result together with everything it needs to
 * update the activity and answer the picker.
 */
package com.obtatro.efaceboard.activity.task;

import kotlin.collections.CollectionsKt;

import android.app.ProgressDialog;
import android.content.Context;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.request.topic.AssignMembersRequest;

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
 * Created by DirectorSelectConsumer and handed to the picker through BroadcastHelper; its consumer
 * gives access to the activity.
 */
public final class DirectorSelectCallback implements SelectContactActivity.OnSelectedFinishListener {
    final DirectorSelectConsumer consumer;

    DirectorSelectCallback(DirectorSelectConsumer consumer) {
        this.consumer = consumer;
    }

    /**
     * departmentList is checked for null but not sent; only contacts are assigned.
     */
    @Override
    public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList,
            Function1<? super Boolean, Unit> call) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(contactList, "contactList");
        Intrinsics.checkParameterIsNotNull(departmentList, "departmentList");
        Intrinsics.checkParameterIsNotNull(call, "call");
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null,
                (Function1) DirectorProgressDialogInit.INSTANCE);
        RequestBuilder<Object, Unit, ApiResult<Object, Unit>> request = (RequestBuilder) new AssignMembersRequest();
        // The arguments are ordered topic id, then 1, then the id list; ExecutorSelectCallback
        // sends 2 in the same slot.
        Object[] args = new Object[3];
        args[0] = TaskInfoActivity.getTopic(consumer.activity).id;
        args[1] = 1;
        Iterable<Contact> iterable = (Iterable) contactList;
        // The ArrayList is presized to the list's size (collectionSizeOrDefault falls back to 10
        // only for non-collections). It is filled with ids in picker order, so contacts A and B
        // give [A.id, B.id].
        Collection collection = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (Contact contact : iterable) {
            collection.add(contact.id);
        }
        args[2] = (List) collection;
        RequestBuilder builder = request.setResultListener(true,
                (ResponseCallback) new DirectorAssignResultCallback(args, this, dialog, contactList, call, context));
        builder.retryCount = 0;
        // execute gets a copy of the three arguments, while the original array goes to the result
        // callback.
        builder.execute(Arrays.copyOf(args, 3));
    }
}
