/*
 * Lets the user type an invite code and check it, closing the screen when a data-load-finished
 * broadcast arrives. In initView, a lifecycle-bound receiver listens for that broadcast, a text
 * watcher clears the field's error once the field holds non-blank text, and the OK button calls
 * submitInviteCode. submitInviteCode rejects blank input on the spot. Otherwise it hides the
 * keyboard, shows a progress dialog and hands the code to ActivityGuard.checkInviteCode, whose
 * callback closes the dialog and shows the outcome.
 */
package com.obtatro.efaceboard.activity.common

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver
import com.obtatro.efaceboard.function.navigation.ActivityGuard
import com.obtatro.efaceboard.util.appendAction
import android.support.design.widget.TextInputLayout
import android.widget.Button
import android.widget.EditText
import org.base.android.library.ui.KeyboardUtils
import org.base.android.library.ui.ToolbarHelper
import org.jetbrains.anko.indeterminateProgressDialog

class EnterInviteCodeActivity : BaseActivity() {
    internal val invite_code_editText by lazy { findViewById<EditText>(R.id.invite_code_editText) }
    internal val invite_code_textInputLayout by lazy { findViewById<TextInputLayout>(R.id.invite_code_textInputLayout) }
    internal val ok_button by lazy { findViewById<Button>(R.id.ok_button) }
    override val layoutId: Int = R.layout.activity_enter_invite_code

    override fun initView(savedInstanceState: Bundle?) {
        // Close this screen once the data has been loaded
        object : LifecycleBroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // A broadcast with a null action is ignored rather than matched against the cases.
                when (intent.action ?: return) {
                    "load_data_finish" -> finish()
                }
            }

            override fun createIntentFilter(filter: IntentFilter) {
                filter.appendAction("load_data_finish")
            }

        }.registerWith(this, lifecycle, true)

        ToolbarHelper.initToolbar(this, R.string.title_enter_invite_code, false, true)

        invite_code_editText.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable) {
                if (s.toString().isNotBlank()) {
                    // Only non-blank text clears the error, so clearing the field again leaves an
                    // existing message in place.
                    invite_code_textInputLayout.isErrorEnabled = false
                }
            }
        })

        ok_button.setOnClickListener { submitInviteCode() }
    }

    private fun submitInviteCode() {
        // Trimming makes whitespace-only input count as blank, and a value such as " AB12 " is
        // sent as "AB12".
        val inviteCode = invite_code_editText.text.toString().trim()
        if (inviteCode.isBlank()) {
            invite_code_textInputLayout.error = getString(R.string.error_invitation_code_not_null)
            return
        }
        KeyboardUtils.hideKeyboard(this)
        // The dialog cannot be dismissed by the user, so it stays up until the checkInviteCode
        // callback cancels it.
        val dialog = indeterminateProgressDialog(R.string.prompt_sending_request) { setCancelable(false) }
        ActivityGuard.checkInviteCode(inviteCode) {
            // The dialog is cancelled before either outcome is shown, so it never stays over an
            // error.
            dialog.cancel()
            when {
                // A non-null callback result is passed to showInviteError, while a null result
                // puts the invalid-code message on the input field.
                it != null -> ActivityGuard.showInviteError(this, it)
                else -> invite_code_textInputLayout.error = getString(R.string.error_invitation_code)
            }
        }
    }
}
