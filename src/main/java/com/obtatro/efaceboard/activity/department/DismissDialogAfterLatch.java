/*
 * Blocks a background thread until the reload latch reaches zero. It then cancels the activity's
 * progress dialog if it is showing and broadcasts load_data_finish, which the activity's receiver
 * answers by finishing.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;

import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.concurrent.CountDownLatch;

final class DismissDialogAfterLatch extends Lambda implements Function0 {
    final CountDownLatch latch;
    final BaseDepartmentSetUserNameActivity activity;

    DismissDialogAfterLatch(BaseDepartmentSetUserNameActivity baseDepartmentSetUserNameActivity, CountDownLatch countDownLatch) {
        super(0);
        latch = countDownLatch;
        activity = baseDepartmentSetUserNameActivity;
    }

    public final Object invoke() {
        try {
            // This waits for every reload callback to count down. An interrupt is rethrown
            // unchecked, and in that case the dialog stays up and no broadcast is sent.
            latch.await();
        } catch (InterruptedException e) {
            throw sneakyThrow(e);
        }
        ProgressDialog progressDialog = BaseDepartmentSetUserNameActivity.getProgressDialog(activity);
        // The field is read again before cancelling because another state change can replace it
        // between reads; a null or already-closed dialog is skipped.
        if (progressDialog != null && progressDialog.isShowing()) {
            ProgressDialog progressDialog2 = BaseDepartmentSetUserNameActivity.getProgressDialog(activity);
            if (progressDialog2 != null) {
                progressDialog2.cancel();
            }
        }
        // This is sent whether or not a dialog was open, so the activity still finishes.
        BroadcastHelper.send("load_data_finish");
        return Unit.INSTANCE;
    }

    // rethrows a checked exception unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
