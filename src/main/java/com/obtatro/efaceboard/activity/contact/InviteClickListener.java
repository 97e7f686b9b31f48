/*
 * Sends an invite for the typed phone number or email when the invite button is tapped, passing
 * the query as the request's single parameter. The button is kept so InviteClickResultCallback can
 * anchor its Snackbar to it.
 */
package com.obtatro.efaceboard.activity.contact;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.request.contact.InviteRequest;

import java.util.Arrays;

import kotlin.Unit;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;

final class InviteClickListener implements View.OnClickListener {

    final String query;
    final Button button;

    InviteClickListener(String query, Button button) {
        this.query = query;
        this.button = button;
    }

    @Override
    public final void onClick(View view) {
        RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new InviteRequest();
        String[] params = {this.query};
        RequestBuilder builder = request.setResultListener(true, new InviteClickResultCallback(params, this));
        builder.retryCount = 0;
        // execute gets a copy of the params array, while the callback keeps the original.
        builder.execute(Arrays.copyOf(params, 1));
    }
}
