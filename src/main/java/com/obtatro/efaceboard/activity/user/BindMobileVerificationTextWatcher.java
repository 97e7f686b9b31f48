/*
 * Keeps the code field's error and the submit button's enabled state in step with what the user
 * types into the code field.
 */
package com.obtatro.efaceboard.activity.user;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatButton;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

public final class BindMobileVerificationTextWatcher implements TextWatcher {

    @Override
    public final void afterTextChanged(Editable s) {

        // The error is hidden only when exactly six characters are present, so a shown error stays
        // visible while a shorter code is being typed.
        if (((TextInputLayout)this.activity.findViewCached(R.id.verification_textInputLayout)).isErrorEnabled() && s.length() == 6) {
            ((TextInputLayout)this.activity.findViewCached(R.id.verification_textInputLayout)).setErrorEnabled(false);
        }

        AppCompatButton button = (AppCompatButton)this.activity.findViewCached(R.id.login_button);
        // Uses the same rule as MobileTextWatcher: exactly 6 code characters and at least 11
        // number characters. For example, an 11-digit number with a 5-character code leaves the
        // button disabled.
        boolean enable = s.length() == 6 && ((EditText)this.activity.findViewCached(R.id.mobile_editText)).getText().length() >= 11;
        button.setEnabled(enable);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    BindMobileVerificationTextWatcher(BindMobileActivity activity) {
        this.activity = activity;
    }

    final BindMobileActivity activity;
}
