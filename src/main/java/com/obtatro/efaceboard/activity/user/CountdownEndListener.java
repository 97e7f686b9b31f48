/*
 * Restores the send-code button when the resend countdown finishes or is cancelled: it enables the
 * button, puts back its original label and clears the activity's countdown reference so later
 * email edits may enable it again.
 */
package com.obtatro.efaceboard.activity.user;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v7.widget.AppCompatButton;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

public final class CountdownEndListener extends AnimatorListenerAdapter {

   CountdownEndListener(BindEmailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      Intrinsics.checkParameterIsNotNull(animation, "animation");
      AppCompatButton button = (AppCompatButton)this.activity.findViewCached(R.id.send_verification_button);
      Intrinsics.checkExpressionValueIsNotNull(button, "send_verification_button");
      button.setEnabled(true);
      ((AppCompatButton)this.activity.findViewCached(R.id.send_verification_button)).setText(R.string.name_send_verification_code_text);
      BindEmailActivity.setCountdownAnimator(this.activity);
   }

   final BindEmailActivity activity;
}
