/*
 * Runs on the background thread that ChangeReceiver starts after a team switch. It waits until the
 * seven reload callbacks have counted down the latch, cancels the progress dialog if it is still
 * showing, and broadcasts load_data_finish so the receiver finishes the activity.
 */
package com.obtatro.efaceboard.activity.department;

import android.app.ProgressDialog;

import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ReloadDismissDialogAction extends Lambda implements Function0 {

    public ReloadDismissDialogAction(CountDownLatch latch,
            DepartmentInviteCodeResultActivity.ChangeReceiver receiver) {
        super(0);
        this.latch = latch;
        this.receiver = receiver;
    }

    @Override
    public final Object invoke() {
        try {
            // Blocks this background thread, not the UI thread, until the count reaches zero.
            this.latch.await();

            ProgressDialog currentDialog = DepartmentInviteCodeResultActivity.getProgressDialog(receiver.getActivity());
            if (currentDialog != null && currentDialog.isShowing()) {
                // The field is read again before cancelling, because another login_state_change
                // can replace the dialog in the meantime.
                ProgressDialog localCurrentDialog = DepartmentInviteCodeResultActivity.getProgressDialog(receiver.getActivity());
                if (localCurrentDialog != null) {
                    localCurrentDialog.cancel();
                }
            }

            BroadcastHelper.send("load_data_finish");
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // An interrupt during await surfaces here and is rethrown unchanged, ending the thread
            // without dismissing the dialog or sending the broadcast.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows a checked exception, such as an interrupted wait, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so no check happens and the throwable propagates as it is.
        throw (T) thrown;
    }

    final CountDownLatch latch;
    final DepartmentInviteCodeResultActivity.ChangeReceiver receiver;
}
