/*
 * Handles the response to adding a contact from the search screen. On success it marks the
 * decoration as added and saves its contact through ContactRepository, the store that
 * SearchNewContactActivity.isContactAdded checks. On failure it shows a short failed_add Snackbar
 * and leaves the decoration unchanged.
 */
package com.obtatro.efaceboard.activity.contact;

import android.support.design.widget.Snackbar;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.model.ContactDecoration;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class SearchContactAddResultCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {

    final boolean enabled;
    final int mode;
    final Object[] params;
    final ContactAddHandler handler;
    final ContactDecoration decoration;

    public SearchContactAddResultCallback(Object[] params, ContactAddHandler contactAddHandler, ContactDecoration contactDecoration) {
        this.enabled = true;
        this.mode = 0;
        this.params = params;
        this.handler = contactAddHandler;
        this.decoration = contactDecoration;
    }

    @Override
    public final void onResult(ApiModel apiModel) {
        Intrinsics.checkExpressionValueIsNotNull(apiModel, "it");
        // Cast to ApiResult; only its success flag is used.
        ApiResponse response = (ApiResult) apiModel;
        Intrinsics.checkExpressionValueIsNotNull(response, "it");
        if (response.success) {
            // Nothing is shown to the user on success; the change is carried by the decoration's
            // added flag and the saved contact.
            this.decoration.added.set(true);
            ContactRepository.save(this.decoration.contact);
            return;
        }
        // Anchored to the search screen's content view, reached through the handler.
        Snackbar.make(SearchNewContactActivity.getSearchView(this.handler.owner), R.string.failed_add, Snackbar.LENGTH_SHORT).show();
    }
}
