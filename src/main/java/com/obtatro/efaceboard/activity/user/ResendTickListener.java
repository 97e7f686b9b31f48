/*
 * On each countdown update, sets the send button's label to the remaining seconds followed by the
 * resend suffix, for example 42 followed by that text.
 */
package com.obtatro.efaceboard.activity.user;

import android.animation.ValueAnimator;
import android.support.v7.widget.AppCompatButton;

import com.obtatro.efaceboard.R;

final class ResendTickListener implements ValueAnimator.AnimatorUpdateListener {
    @Override
    public final void onAnimationUpdate(ValueAnimator it) {
        // The boxed animated int and the suffix are joined with no separator.
        String value = it.getAnimatedValue() + BindMobileActivity.getResendSuffix(this.activity);
        ((AppCompatButton)this.activity.findViewCached(R.id.send_verification_button)).setText((CharSequence)(value));
    }

    ResendTickListener(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;
}
