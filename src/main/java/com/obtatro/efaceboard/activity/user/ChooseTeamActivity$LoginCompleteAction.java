package com.obtatro.efaceboard.activity.user;

import android.app.ProgressDialog;

import java.util.concurrent.CountDownLatch;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Does the same as LoadCompleteAction, but for the first-login path started by startLoading.
 */
public final class ChooseTeamActivity$LoginCompleteAction extends Lambda implements Function0 {
    final CountDownLatch      $latch;
    final ChooseTeamActivity this$0;

    public ChooseTeamActivity$LoginCompleteAction(CountDownLatch countDownLatch, ChooseTeamActivity chooseTeamActivity) {
        super(0);
        this.$latch = countDownLatch;
        this.this$0 = chooseTeamActivity;
    }

    @Override
    public final Object invoke() {
        try {
            // Blocks until all seven callbacks have counted down. A lost count leaves the
            // non-cancelable dialog up for good.
            this.$latch.await();
            ProgressDialog access$getProgressDialog$p = ChooseTeamActivity.access$getProgressDialog$p(this.this$0);
            if (access$getProgressDialog$p != null && access$getProgressDialog$p.isShowing()) {
                ProgressDialog access$getProgressDialog$p2 = ChooseTeamActivity.access$getProgressDialog$p(this.this$0);
                if (access$getProgressDialog$p2 != null) {
                    access$getProgressDialog$p2.dismiss();
                }
            }
            ChooseTeamActivity.finishLoading(this.this$0);
            return Unit.INSTANCE;
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Rethrows checked exceptions unwrapped, because invoke() cannot declare them.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
