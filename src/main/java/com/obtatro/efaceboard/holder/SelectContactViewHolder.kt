/*
 * Shows a contact picker row and keeps its check box in step with the row's checked flag, through
 * a callback held on whichever flag was last passed to bind, so changes to that flag show without
 * a rebind.
 */
package com.obtatro.efaceboard.holder

import android.databinding.Observable
import android.databinding.ObservableBoolean
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.obtatro.efaceboard.R

/**
 * A row of the contact picker: a name and, where the row can be picked, a check box that follows
 * the row's checked state.
 */
open class SelectContactViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val name: TextView = view.findViewById(R.id.name)
    val check: CheckBox = view.findViewById(R.id.check)
    private var selected: ObservableBoolean? = null
    private val followSelected = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            check.isChecked = selected?.get() == true
        }
    }

    fun bind(text: String, selectable: Boolean, selected: ObservableBoolean, enabled: ObservableBoolean) {
        name.text = text
        // Holders are reused for other rows, so the previous flag's callback is removed first;
        // without this, the box would also flip when that earlier row's flag changes.
        this.selected?.removeOnPropertyChangedCallback(followSelected)
        this.selected = selected
        selected.addOnPropertyChangedCallback(followSelected)
        check.visibility = if (selectable) View.VISIBLE else View.GONE
        check.isChecked = selected.get()
        // Read once and not followed, unlike selected, so a later change to enabled shows only on
        // the next bind.
        check.isEnabled = enabled.get()
    }
}
