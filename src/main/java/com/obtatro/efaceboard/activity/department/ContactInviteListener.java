/*
 * Turns the add action on a search result into an add-member request: the contact's id is sent
 * with the current department id, and InviteResultHandler applies the outcome to the decoration
 * and the cached group.
 */
package com.obtatro.efaceboard.activity.department;

import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.work.department.AddMemberWork;

import java.util.Arrays;

import kotlin.collections.CollectionsKt;

import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.network.work.RequestBuilder;

public final class ContactInviteListener implements ContactAddCallback
{
    private final DepartmentSearchContactActivity activity;

    ContactInviteListener(DepartmentSearchContactActivity activity) {
        super();
        this.activity = activity;
    }

    DepartmentSearchContactActivity getActivity() {
        return activity;
    }

    @Override
    public final void
    onAddContact(ContactDecoration contactDecoration)
    {
        // 1. APIのリクエストを登録
        AddMemberWork work = new AddMemberWork();
        // The member ids go as a one-element list, so each add action sends exactly one contact.
        Object[] args={activity.getDepartmentId(),CollectionsKt.listOf(contactDecoration.contact.id)};
        RequestBuilder add=work.setResultListener(true, (ResponseCallback)(new InviteResultHandler<>(args,this,contactDecoration)));
        add.retryCount = 0;
        // copyOf with length 2 passes both arguments, department id first, in a separate array
        // from the one the handler keeps.
        add.execute(Arrays.copyOf(args, 2));
        // 2. 登録完了後に結果リスナーを実行(InviteResultHandler)
    }

}
