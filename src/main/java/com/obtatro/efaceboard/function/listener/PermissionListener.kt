package com.obtatro.efaceboard.function.listener

import android.view.View
import android.widget.CompoundButton

/**
 * The speaking controls of a meeting.
 */
interface PermissionListener {
    /** Applies to the host to speak. */
    fun onApplyClicked(view: View)

    /** Opens or closes the meeting to everyone's speaking, by its host. */
    fun onSwitchChanged(view: CompoundButton, checked: Boolean)

    /** Takes the floor while the meeting is open to everyone's speaking. */
    fun onRequestSpeakClicked(view: View)
}
