/*
 * Runs when the resend countdown finishes or is cancelled. It restores the send button's label and
 * enabled state and clears the activity's animator, so another code can be requested.
 */
package com.obtatro.efaceboard.activity.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.AppCompatButton;

import com.obtatro.efaceboard.R;

public final class ResendEndListener extends AnimatorListenerAdapter {

    @Override
    public final void onAnimationEnd(Animator animation) {
        AppCompatButton button = (AppCompatButton)this.activity.findViewCached(R.id.send_verification_button);
        boolean enable = true;
        // Enabled whatever the current number length is; MobileTextWatcher re-applies the length
        // rule on the next edit.
        button.setEnabled(enable);
        ((AppCompatButton)this.activity.findViewCached(R.id.send_verification_button)).setText(R.string.name_send_verification_code_text);

        // Once this is null, MobileTextWatcher can enable the send button again.
        BindMobileActivity.clearResendAnimator(this.activity);
    }

    ResendEndListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;
}
