/*
 * Keeps the mobile field's error, the send-code button and the submit button in step with what the
 * user types into the mobile field.
 */
package com.obtatro.efaceboard.activity.user;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

public final class MobileTextWatcher implements TextWatcher {
    @Override
    public final void afterTextChanged(Editable s) {
        // The error is cleared once at least 11 characters are present.
        if (((TextInputLayout)this.activity.findViewCached(R.id.mobile_textInputLayout)).isErrorEnabled() && s.length() >= 11) {
            ((TextInputLayout)this.activity.findViewCached(R.id.mobile_textInputLayout)).setErrorEnabled(false);
        }

        ((AppCompatButton)this.activity.findViewCached(R.id.send_verification_button)).setEnabled(BindMobileActivity.getResendAnimator(this.activity) == null && s.length() >= 11);
        // The send button above is enabled only when no countdown is running and the number has 11
        // or more characters, so typing during a countdown never re-enables it. The submit button
        // also needs a six-character code; for example, a 10-character number disables both
        // buttons.
        AppCompatButton button = (AppCompatButton)this.activity.findViewCached(R.id.login_button);
        boolean enable = s.length() >= 11 && ((EditText)this.activity.findViewCached(R.id.verification_editText)).getText().length() == 6;
        button.setEnabled(enable);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    MobileTextWatcher(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;
}
