/*
 * Sends an invite for a typed phone number or e-mail address to the current meeting when the
 * invite button is pressed. The request carries the meeting's roomId and the query.
 * InviteResultHandler keeps this listener so it can anchor its Snackbar on the same button.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.request.topic.InviteSendRequest;

import java.util.Arrays;

import kotlin.Unit;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class InviteClickListener implements View.OnClickListener {
    final MeetingSearchContactActivity activity;
    final String query;
    final Button button;

    @Override
    public final void onClick(View view) {
        RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder)(new InviteSendRequest());
        // getMeeting must return a meeting here, so the search activity has to be started with a
        // "meeting_tag" extra.
        String[] params = new String[]{this.activity.getMeeting().roomId, this.query};
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback)(new InviteResultHandler(params, this)));
        builder.retryCount = 0;
        // Arrays.copyOf passes a copy of the two-element array to the varargs call, while the
        // handler keeps the original array.
        builder.execute(Arrays.copyOf(params, 2));
    }

    InviteClickListener(MeetingSearchContactActivity activity, String query, Button button) {
        this.activity = activity;
        this.query = query;
        this.button = button;
    }
}
