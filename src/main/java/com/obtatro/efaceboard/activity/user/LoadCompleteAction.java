/*
 * Switch-mode completion body that startLoading runs on a background thread: it blocks until all
 * seven latch holders count down, dismisses the progress dialog if it is still showing, then calls
 * finishLoading. Any throwable, including an InterruptedException from await, is rethrown
 * unwrapped and ends that thread before finishLoading runs.
 */
package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LoadCompleteAction extends Lambda implements Function0 {
    final CountDownLatch      latch;
    final ChooseTeamActivity activity;

    public LoadCompleteAction(CountDownLatch countDownLatch, ChooseTeamActivity chooseTeamActivity) {
        super(0);
        this.latch = countDownLatch;
        this.activity = chooseTeamActivity;
    }

    @Override
    public final Object invoke() {
        try {
            // Returns only when the count reaches zero, so finishLoading never runs before every
            // load and login has reported.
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
     * The cast to T is erased, so the original throwable, checked or not, propagates as is; the
     * RuntimeException return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
