/*
 * Watches ChangeTextActivity's EditText and clears the error on its TextInputLayout once the text
 * reaches the activity's minimum length. Only afterTextChanged does any work.
 */
package com.obtatro.efaceboard.activity.common;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import com.obtatro.efaceboard.R;

// 输入长度满足要求后清除错误提示
public final class ErrorClearWatcher implements TextWatcher {
    final ChangeTextActivity activity;

    ErrorClearWatcher(ChangeTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        TextInputLayout layout = (TextInputLayout) activity.findCachedViewById(R.id.textInputLayout);
        // Acts only while an error is enabled, so typing without a failed save changes nothing.
        // With a minimum of 3, typing the third character hides the error.
        if (layout.isErrorEnabled() && s.length() >= ChangeTextActivity.getMinLength(activity)) {
            TextInputLayout errorLayout = (TextInputLayout) activity.findCachedViewById(R.id.textInputLayout);
            errorLayout.setErrorEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
