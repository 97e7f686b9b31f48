/*
 * Validates the name typed on the set-user-name screen before letting the activity submit it. On
 * click it reads the user_name field and trims it. If nothing is left, it shows a short toast and
 * stops; otherwise it calls the owner's submitUserName.
 */
package com.obtatro.efaceboard.activity.department;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.obtatro.efaceboard.R;

final class EnterClickListener implements View.OnClickListener {
    final BaseDepartmentSetUserNameActivity owner;

    EnterClickListener(BaseDepartmentSetUserNameActivity baseDepartmentSetUserNameActivity) {
        owner = baseDepartmentSetUserNameActivity;
    }

    public final void onClick(View view) {
        EditText editText = (EditText) owner.findCachedViewById(R.id.user_name);
        Intrinsics.checkExpressionValueIsNotNull(editText, "user_name");
        Editable text = editText.getText();
        Intrinsics.checkExpressionValueIsNotNull(text, "user_name.text");
        // Trimming first means input made only of blanks, such as three spaces, counts as empty
        // and is rejected.
        if (StringsKt.trim((CharSequence) text).toString().length() == 0) {
            Toast makeText = Toast.makeText(owner, (CharSequence) owner.getString(R.string.error_name_not_null), Toast.LENGTH_SHORT);
            makeText.show();
            // The check runs after show, so the toast is already displayed by the time it is
            // verified.
            Intrinsics.checkExpressionValueIsNotNull((Object) makeText, "Toast\n        .makeText(\u2026         show()\n        }");
            return;
        }
        owner.submitUserName();
    }
}
