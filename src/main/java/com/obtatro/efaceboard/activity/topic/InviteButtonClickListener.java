/*
 * TopicSearchContactActivity attaches this listener to its invite button when the search text
 * looks like a phone number or an email. A click sends an InviteSendRequest with the activity's
 * topic id and the typed text, and InviteSendCallback reports the outcome on the same button.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.request.topic.InviteSendRequest;

import java.util.Arrays;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class InviteButtonClickListener implements View.OnClickListener {

    final TopicSearchContactActivity activity;

    final String query;

    final Button button;

    @Override
    public final void onClick(View view) {
        RequestBuilder<String, Unit, ApiResult<String, Unit>> builder = (RequestBuilder) new InviteSendRequest();
        // toString() is called on the topic id read from the intent, so a missing topic id fails
        // here with a NullPointerException.
        String[] args = new String[]{TopicSearchContactActivity.getTopicId(activity).toString(), query};
        RequestBuilder builder1 = builder.setResultListener(true, (ResponseCallback) (new InviteSendCallback(args, this)));
        builder1.retryCount = 0;
        builder1.execute(Arrays.copyOf(args, 2));
    }

    InviteButtonClickListener(TopicSearchContactActivity activity, String query, Button button) {
        this.activity = activity;
        this.query = query;
        this.button = button;
    }

}
