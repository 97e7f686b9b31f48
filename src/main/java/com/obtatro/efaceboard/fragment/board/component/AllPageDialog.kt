/*
 * Lists the meeting's whiteboard pages from the view model, each labelled with its page number and
 * widget count. A tap tells the board to go to that page.
 */
package com.obtatro.efaceboard.fragment.board.component

import android.app.AlertDialog
import android.app.Dialog
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v4.app.DialogFragment
import app.egl.thread.WhiteBoardManager
import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.architecture.model.MeetingViewModel
import com.obtatro.sdk.whiteboard.value.CommandCode

/**
 * The whiteboard's pages; a tapped one is shown.
 */
class AllPageDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The page list is read once, when the dialog is made. A null value gives an empty list,
        // and later changes don't reach an open dialog.
        val pages = ViewModelProviders.of(activity!!).get(MeetingViewModel::class.java).pageListLiveData.value.orEmpty()
        val names = pages.map { getString(R.string.name_page_format, it.pageNumber, it.widgetCount) }.toTypedArray()
        return AlertDialog.Builder(activity).setItems(names) { _, which ->
            WhiteBoardManager.instance.boardCommand(CommandCode.COMMAND_GOTO_PAGE, pages[which].pageNumber.toString())
        }.create()
    }
}
