/*
 * Shows the label colours in a horizontal list inside an alert dialog. A tap passes the colour to
 * the listener and closes the dialog.
 */
package com.obtatro.efaceboard.fragment.dialog

import android.app.Dialog
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.obtatro.efaceboard.adapter.ColorAdapter
import com.obtatro.efaceboard.util.attribute
import com.obtatro.efaceboard.util.setColors

/**
 * Picks one of the colours that a label may take; "current_color" in the arguments is marked. The
 * listener gets the colour picked.
 */
class ColorPickerFragment : DialogFragment() {
    @JvmField
    var colorSelectListener: ((Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val adapter = ColorAdapter()
        setColors(adapter, requireActivity().application.attribute("system_colors_tag"))
        // indexOf gives -1 when the current colour isn't among the adapter's colours. With no
        // arguments, the selection is left as the adapter sets it.
        arguments?.let { adapter.selectedPosition = adapter.colors.indexOf(it.getInt("current_color")) }
        adapter.setOnItemSelected { _, color ->
            colorSelectListener?.invoke(color)
            dismiss()
        }
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        list.adapter = adapter
        return AlertDialog.Builder(requireContext()).setView(list).create()
    }
}
