/*
 * Runs when the delete prompt's OK button is pressed. It puts up a non-cancellable progress dialog
 * and sends one delete-project request for the prompt's project. DeleteCallback reaches back
 * through this object for the dialog to cancel, and through projectDialog for the project id and
 * fragment.
 */
package com.obtatro.efaceboard.fragment.project;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.obtatro.efaceboard.api.project.DeleteProjectApi;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.DialogsKt;

final class DeleteConfirmAction extends Lambda implements Function1 {
    final DeleteProjectDialog projectDialog;
    /** The progress shown while the request runs, closed by its callback. */
    ProgressDialog progressDialog;

    DeleteConfirmAction(DeleteProjectDialog projectDialog) {
        super(1);
        this.projectDialog = projectDialog;
    }

    @Override
    public final Object invoke(Object value) {
        // A null dialog argument throws before anything is shown.
        Intrinsics.checkParameterIsNotNull((DialogInterface) value, "it");
        Fragment fragment = this.projectDialog.fragment;
        Function1<ProgressDialog, Unit> dialogInit = (Function1) DeleteProgressInit.INSTANCE;
        // Assigned before the request is built, so the field is already set when DeleteCallback
        // reads it.
        progressDialog = DialogsKt.indeterminateProgressDialog((Context) fragment.getActivity(),
                (CharSequence) fragment.getActivity().getString(com.obtatro.efaceboard.R.string.prompt_sending_request), null, dialogInit);
        RequestBuilder<Long, Unit, ApiResult<Long, Unit>> request = (RequestBuilder) new DeleteProjectApi();
        // The single parameter is the project id, boxed as a Long.
        Long[] ids = {this.projectDialog.project.id};
        RequestBuilder configure = request.setResultListener(true, (ResponseCallback) new DeleteCallback(ids, this));
        configure.retryCount = 0;
        // execute receives a copy of the one-element array, while the callback keeps the original.
        configure.execute(Arrays.copyOf(ids, 1));
        return Unit.INSTANCE;
    }
}
