package com.obtatro.efaceboard.fragment.dialog

import android.app.DatePickerDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.widget.DatePicker
import com.obtatro.efaceboard.R
import java.util.Calendar

/**
 * Picks a date, from "current_date" on and not before "min_date" (both milliseconds, from the
 * arguments). "No date" reports a date of zeros. The listener gets the picker, year, month (0 for
 * January), day, hour and minute.
 */
class DatePickerFragment : DialogFragment() {
    @JvmField
    var onDateSet: ((DatePicker, Int, Int, Int, Int, Int) -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val calendar = Calendar.getInstance()
        // With no arguments or no "current_date", the picker opens on the current time.
        calendar.timeInMillis = arguments?.getLong("current_date", System.currentTimeMillis()) ?: System.currentTimeMillis()
        // The picker gives no time of day, so hour and minute are always reported as 0.
        val dialog = DatePickerDialog(
            requireContext(), { picker, year, month, day -> onDateSet?.invoke(picker, year, month, day, 0, 0) },
            calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)
        )
        // Only a positive min_date is applied; 0 or less keeps the picker's default minimum.
        arguments?.getLong("min_date", 0L)?.takeIf { it > 0 }?.let { dialog.datePicker.minDate = it }
        // The neutral button reports 0 for every field, which the listener takes as "no date".
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.name_no_date)) { _, _ ->
            onDateSet?.invoke(dialog.datePicker, 0, 0, 0, 0, 0)
        }
        return dialog
    }
}
