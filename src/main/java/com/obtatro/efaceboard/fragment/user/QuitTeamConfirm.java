/*
 * Runs when the user confirms leaving the team. It shows a non-cancelable progress dialog and then
 * sends a quit request carrying the current team id. The dialog goes to QuitResultCallback, which
 * closes it and logs out on success or shows a toast on failure.
 */
package com.obtatro.efaceboard.fragment.user;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import java.util.Arrays;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.request.team.QuitDepartmentRequest;
import org.base.android.library.network.work.RequestBuilder;
import org.jetbrains.anko.DialogsKt;

final class QuitTeamConfirm extends Lambda<Unit> implements Function1<DialogInterface, Unit> {
    final QuitTeamDialogBuilder builder;

    QuitTeamConfirm(QuitTeamDialogBuilder builder) {
        super(1);
        this.builder = builder;
    }

    @Override
    public final Unit invoke(DialogInterface dialogInterface) {
        Fragment fragment = builder.fragment;
        Function1<ProgressDialog, Unit> config = QuitProgressConfig.INSTANCE;
        Activity activity = fragment.getActivity();
        // Untitled progress dialog with a string-resource message; QuitProgressConfig prevents the
        // user from dismissing it.
        ProgressDialog progressDialog = DialogsKt.indeterminateProgressDialog(
                activity, (CharSequence) fragment.getActivity().getString(R.string.prompt_sending_request), null, config
        );

        QuitDepartmentRequest requestBuilder = new QuitDepartmentRequest();
        // One-element array with the current team id; the callback keeps it and a one-element copy
        // is passed to execute.
        Long[] args = new Long[]{UserSession.getCurrentTeamId()};
        RequestBuilder allowRetry = requestBuilder
                .setResultListener(true, new QuitResultCallback<>(args, this, progressDialog));
        // The retry count is set on the builder after the listener and before execute starts the
        // request.
        allowRetry.retryCount = 0;
        allowRetry.execute(Arrays.copyOf(args, 1));

        return Unit.INSTANCE;
    }
}
