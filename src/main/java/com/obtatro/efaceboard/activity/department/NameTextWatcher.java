/*
 * Clears the name field's error as soon as the text is non-blank, while blank text leaves any
 * error shown. FinishClickListener sets the error again on the next empty submit.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.text.StringsKt;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;

import com.obtatro.efaceboard.R;

public final class NameTextWatcher implements TextWatcher {
    final CreateDepartmentActivity activity;

    NameTextWatcher(CreateDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Only afterTextChanged acts; the other two TextWatcher callbacks are empty.
        if (!StringsKt.isBlank(s.toString())) {
            TextInputLayout textInputLayout = (TextInputLayout) activity.findCachedView(R.id.title_textInputLayout);
            textInputLayout.setErrorEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
