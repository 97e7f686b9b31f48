/*
 * Relabels the send-code button on every countdown frame with the current seconds value followed
 * by the lazily loaded resend suffix.
 */
package com.obtatro.efaceboard.activity.user;

import android.animation.ValueAnimator;
import android.support.v7.widget.AppCompatButton;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

final class CountdownUpdateListener implements ValueAnimator.AnimatorUpdateListener {

   CountdownUpdateListener(BindEmailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationUpdate(ValueAnimator it) {
      AppCompatButton button = (AppCompatButton)this.activity.findViewCached(R.id.send_verification_button);
      Intrinsics.checkExpressionValueIsNotNull(button, "send_verification_button");
      Intrinsics.checkExpressionValueIsNotNull(it, "it");
      // getAnimatedValue is the Integer produced by ofInt(60, 0), so string concatenation yields
      // text such as "42" followed by the suffix.
      button.setText((CharSequence)(it.getAnimatedValue() + BindEmailActivity.resendSuffixOf(this.activity)));
   }

   final BindEmailActivity activity;
}
