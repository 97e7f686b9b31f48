/*
 * Checks the entered name when the finish button is tapped and routes it by mode. Team names go to
 * the name screen, and department names go straight to the create request.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.text.StringsKt;

import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import com.obtatro.efaceboard.R;

final class FinishClickListener implements View.OnClickListener {
    final CreateDepartmentActivity activity;

    FinishClickListener(CreateDepartmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        EditText nameText = (EditText) activity.findCachedView(R.id.department_name);
        Editable text = nameText.getText();
        // Surrounding whitespace is trimmed, so "  " becomes empty and is rejected, while " Sales
        // " is sent as "Sales".
        String name = StringsKt.trim((CharSequence) text).toString();
        if (name.length() == 0) {
            TextInputLayout textInputLayout = (TextInputLayout) activity.findCachedView(R.id.title_textInputLayout);
            String str;
            if (CreateDepartmentActivity.isActivityTeam(activity)) {
                str = activity.getString(R.string.error_team_name_not_null);
            } else {
                str = activity.getString(R.string.error_department_name_not_null);
            }
            // The error stays until NameTextWatcher sees non-blank input.
            textInputLayout.setError(str);
            return;
        }
        if (CreateDepartmentActivity.isActivityTeam(activity)) {
            CreateDepartmentActivity.startSetUserName(activity, name);
            return;
        }
        CreateDepartmentActivity.createDepartment(activity, name);
    }
}
