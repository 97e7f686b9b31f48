/*
 * First-login completion body that startLoading runs on a background thread: once all seven latch
 * holders count down it dismisses the progress dialog if showing and calls finishLoading. A
 * throwable from await or later is rethrown unwrapped and stops the thread before finishLoading is
 * reached.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoginCompleteAction extends Lambda implements Function0 {
    final CountDownLatch      latch;
    final ChooseTeamActivity activity;

    public LoginCompleteAction(CountDownLatch countDownLatch, ChooseTeamActivity chooseTeamActivity) {
        super(0);
        this.latch = countDownLatch;
        this.activity = chooseTeamActivity;
    }

    @Override
    public final Object invoke() {
        try {
            // Blocks this thread, never the UI thread, until the last load or login has counted
            // down.
            this.latch.await();
            ProgressDialog progressDialog = ChooseTeamActivity.progressDialogOf(this.activity);
            if (progressDialog != null && progressDialog.isShowing()) {
                ProgressDialog shownDialog = ChooseTeamActivity.progressDialogOf(this.activity);
                if (shownDialog != null) {
                    shownDialog.dismiss();
                }
            }
            ChooseTeamActivity.finishLoading(this.activity);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Erasure turns the cast into a no-op, so checked exceptions escape invoke without being
     * declared or wrapped.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
