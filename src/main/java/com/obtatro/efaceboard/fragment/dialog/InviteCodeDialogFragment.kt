/*
 * Shows an invite code in a plain alert dialog whose OK button only closes it. The arguments must
 * hold "title_tag" and a parcelable under "invite_code_tag"; without them, the !! operators throw
 * when the dialog is made.
 */
package com.obtatro.efaceboard.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.support.v7.app.AlertDialog
import com.obtatro.efaceboard.model.InviteCode

/**
 * Shows an invite code under the title that its arguments give.
 */
class InviteCodeDialogFragment : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(context!!)
            .setTitle(arguments!!.getString("title_tag"))
            .setMessage(arguments!!.getParcelable<InviteCode>("invite_code_tag")!!.code)
            .setPositiveButton(android.R.string.ok, null)
            .create()

    fun showDialog(manager: FragmentManager, tag: String) = show(manager, tag)
}
