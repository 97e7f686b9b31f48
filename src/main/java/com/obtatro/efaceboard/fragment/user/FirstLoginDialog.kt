/*
 * Builds an alert dialog holding one text field; saving a non-blank name sends it to the backend
 * once, and a successful answer broadcasts "user_info_changed".
 */
package com.obtatro.efaceboard.fragment.user

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.widget.EditText
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.request.user.UpdateNameRequest
import com.obtatro.efaceboard.util.BroadcastHelper

/**
 * Asks a user who logs in for the first time, and has no name yet, for a name.
 */
class FirstLoginDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val nameEditText = EditText(context).apply { setHint(R.string.hint_input_name) }
        return AlertDialog.Builder(context!!)
            .setTitle(R.string.title_first_login)
            .setView(nameEditText)
            .setPositiveButton(R.string.save) { _, _ ->
                val name = nameEditText.text.toString().trim()
                // A name of only spaces trims to empty and sends nothing; the dialog still closes.
                if (name.isNotEmpty()) {
                    val request = UpdateNameRequest().setResultListener(true) {
                        // Nothing is broadcast when the update fails, and the dialog offers no
                        // second try.
                        if (it.success) BroadcastHelper.send("user_info_changed")
                    }
                    request.retryCount = 0
                    request.execute(name)
                }
            }
            .create()
    }
}
