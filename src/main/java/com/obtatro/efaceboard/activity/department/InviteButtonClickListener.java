/*
 * Sends an invitation for the typed phone number or e-mail address to the current department when
 * the invite button is tapped, and lets InviteSendResultHandler show the outcome on that button.
 */
package com.obtatro.efaceboard.activity.department;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.request.department.InviteMemberTask;

import java.util.Arrays;

import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.network.work.RequestBuilder;

/**
 * Handler for click listener
 */
final class InviteButtonClickListener implements View.OnClickListener {

    /* ボタン型の値 */
    private final Button button;

    private final DepartmentSearchContactActivity activity;

    /* 入力文字列 */
    private final String query;

    /**
     * Used by the result handler as the anchor view for its Snackbar.
     */
    Button getButton() {
        return button;
    }

    InviteButtonClickListener(DepartmentSearchContactActivity activity, String query, Button button) {
        super();
        this.activity = activity;
        this.query = query;
        this.button = button;
    }


    @Override
    public final void onClick(View it) {
        // Both arguments are strings: the department id first, then the raw query.
        String[] args = new String[]{String.valueOf(activity.getDepartmentId()), query};
        InviteMemberTask inviteWork = new InviteMemberTask();
        RequestBuilder queryApi = inviteWork.setResultListener(true, (ResponseCallback) (new InviteSendResultHandler<>(args, this)));
        queryApi.retryCount = 0;
        // Each tap builds a new request, so repeated taps send repeated invitations.
        queryApi.execute(Arrays.copyOf(args, 2));
    }
}
