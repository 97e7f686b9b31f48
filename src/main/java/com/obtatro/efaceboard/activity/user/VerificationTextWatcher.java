/*
 * Rechecks the verification code after every edit, clearing its error and updating the bind
 * button.
 */
package com.obtatro.efaceboard.activity.user;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

import kotlin.jvm.internal.Intrinsics;

public final class VerificationTextWatcher implements TextWatcher {

   @Override
   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   @Override
   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   VerificationTextWatcher(BindEmailActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void afterTextChanged(Editable s) {
      Intrinsics.checkParameterIsNotNull((Object)s, "s");
      boolean enabled;
      // The code error goes away only when the text reaches exactly 6 characters, so typing "123"
      // after a short-code error keeps the message.
      if(((TextInputLayout)this.activity.findViewCached(R.id.verification_textInputLayout)).isErrorEnabled() && s.length() == 6) {
         ((TextInputLayout)this.activity.findViewCached(R.id.verification_textInputLayout)).setErrorEnabled(false);
      }

      AppCompatButton loginButton = (AppCompatButton)this.activity.findViewCached(R.id.login_button);

      // Uses the same rule as EmailTextWatcher, a full email regex match plus a 6-character code,
      // so the bind button is right whichever field changed last.
      enabled = BindEmailActivity.emailPatternOf(this.activity).matches((CharSequence)((EditText)this.activity.findViewCached(R.id.email_editText)).getText()) && s.length() == 6;
      loginButton.setEnabled(enabled);
   }

   final BindEmailActivity activity;
}
