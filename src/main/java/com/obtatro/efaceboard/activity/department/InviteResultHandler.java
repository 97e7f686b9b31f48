/*
 * Applies the result of an add-member request. A failure only shows a Snackbar. A success marks
 * the decoration as added and appends the contact to the activity's cached group, so
 * isContactAdded reports it before the next load. It then asks the repository to sync the
 * department.
 */
package com.obtatro.efaceboard.activity.department;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.repository.DepartmentRepository;

import java.util.List;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.work.ResponseCallback;

/**
 * メンバー追加リクエストの結果を処理する。
 */
public final class InviteResultHandler<DataModel extends ApiModel<Object, Object>>
    implements ResponseCallback
{
    /**
     * Gives access to the activity for the Snackbar anchor, the cached group and the department
     * id.
     */
    final ContactInviteListener listener;

    final ContactDecoration contactDecoration;

    final boolean isAsync=true;
    final int retryCount=0;

    final Object[] args;


    public InviteResultHandler(Object[] args, ContactInviteListener listener, ContactDecoration contactDecoration){
        super();
        this.args=args;
        this.listener=listener;
        this.contactDecoration=contactDecoration;
    }

    @Override
    public final void onResult(ApiModel it)
    {
        // Assumes the work always delivers a ApiResult; any other type throws
        // ClassCastException.
        ApiResponse result = (ApiResult) it;
        if (!result.success)
        {
            // On failure the added flag and the cached group stay
            // unchanged.
            Snackbar.make(listener.getActivity().contentLayout(), R.string.failed_add_members, Snackbar.LENGTH_SHORT).show();
            return;
        }
        // Set before the group is touched, so the decoration shows the contact as added even when
        // the group has not loaded yet.
        contactDecoration.added.set(true);

        // 成功時には、部門グループにも反映させます。
        Department group= listener.getActivity().getGroup();
        // With no group yet, or a null member list, the contact is not recorded locally, and
        // isContactAdded keeps returning false for it.
        if (group != null && group.contacts != null){
            List<Contact> contacts= group.contacts;
            contacts.add(contactDecoration.contact);
        }


        //　部門変更したので、手動で同期します。
        DepartmentRepository.sync(listener.getActivity().getDepartmentId());
    }
}
