/*
 * Rechecks the email after every edit and updates the email error and both buttons from the
 * result.
 */
package com.obtatro.efaceboard.activity.user;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

public final class EmailTextWatcher implements TextWatcher {

   EmailTextWatcher(BindEmailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable s) {
      Intrinsics.checkParameterIsNotNull((Object)s, "s");
      // Regex.matches tests the whole text, so the send button turns on only for a full address
      // and, because it also needs no running countdown, stays off during the 60-second wait; the
      // bind button additionally needs a 6-character code.
      boolean emailPass = BindEmailActivity.emailPatternOf(this.activity).matches((CharSequence)s);
      // The error is cleared only once the text matches; a still-invalid address keeps the message
      // set by validateEmail.
      if (((TextInputLayout) this.activity.findViewCached(R.id.email_textInputLayout)).isErrorEnabled() && emailPass) {
         ((TextInputLayout) this.activity.findViewCached(R.id.email_textInputLayout)).setErrorEnabled(false);
      }

      ((AppCompatButton) this.activity.findViewCached(R.id.send_verification_button)).setEnabled(BindEmailActivity.countdownAnimatorOf(this.activity) == null && emailPass);

      ((AppCompatButton)this.activity.findViewCached(R.id.login_button)).setEnabled(emailPass && ((EditText)this.activity.findViewCached(R.id.verification_editText)).getText().length() == 6);
   }

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   final BindEmailActivity activity;
}
