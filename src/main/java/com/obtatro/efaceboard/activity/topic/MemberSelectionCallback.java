/*
 * Receives the contacts and departments chosen in the contact picker and sends them as an
 * add-members request for the topic's project. It shows a non-cancelable progress dialog and
 * builds three request arguments: the topic's project id and the ids of the selected items. It
 * then passes the dialog, the contact list and the completion function to AddMembersResultHandler,
 * which finishes the work. TopicAddMemberActivity.selectContacts registers an instance in
 * BroadcastHelper.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.content.Context;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.project.AddMembersRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.work.RequestBuilder;

public final class MemberSelectionCallback implements SelectContactActivity.OnSelectedFinishListener {
    final TopicAddMemberActivity activity;

    MemberSelectionCallback(TopicAddMemberActivity topicAddMemberActivity) {
        this.activity = topicAddMemberActivity;
    }



    @Override
    public void onSelectedFinish(Context context, List<Contact> list, List<Department> list2, Function1<? super Boolean, Unit> function1) {
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(list, "contactList");
        Intrinsics.checkParameterIsNotNull(list2, "departmentList");
        Intrinsics.checkParameterIsNotNull(function1, "call");
        // NonCancelableDialogInit keeps the user from dismissing the dialog;
        // AddMembersResultHandler cancels it when the reply arrives.
        ProgressDialog dialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null, (Function1) NonCancelableDialogInit.INSTANCE);
        AddMembersRequest request = new AddMembersRequest();
        Object[] params = new Object[3];
        Topic topic = this.activity.topic;
        Long projectId;
        if (topic != null) {
            projectId = topic.projectId;
        } else {
            projectId = null;
        }
        // A null topic or project id throws NullPointerException before any request is built.
        if (projectId == null) {
            Intrinsics.throwNpe();
        }
        params[0] = (Object) projectId;
        List<Contact> list3 = list;
        // Initial capacity is the list size, or 10 for an Iterable that is not a Collection; for
        // example, 3 contacts give an ArrayList sized 3.
        Collection arrayList = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) list3, 10));
        for (Contact contact : list3) {
            arrayList.add(contact.id);
        }
        // Argument order is project id, contact ids, department ids; AddMembersResultHandler keeps
        // this same array.
        params[1] = (List) arrayList;
        List<Department> list4 = list2;
        Collection arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault((Iterable) list4, 10));
        for (Department department : list4) {
            arrayList2.add(department.id);
        }
        params[2] = (List) arrayList2;
        RequestBuilder builder = request.setResultListener(true, new AddMembersResultHandler(params, this, dialog, list, function1));
        builder.retryCount = 0;
        // execute receives a copy of the array, while the handler holds the original.
        builder.execute(Arrays.copyOf(params, params.length));
    }
}
