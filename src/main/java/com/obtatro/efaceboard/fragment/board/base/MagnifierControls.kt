package com.obtatro.efaceboard.fragment.board.base

import android.view.View
import com.obtatro.efaceboard.R

/** Shows or hides the magnifier's controls that the board's layout holds. */
fun MeetingCoreBaseFragment.showMagnifierControls(isOpen: Boolean) {
    // Needs the view to exist, because contentView throws before the layout is created.
    contentView.findViewById<View>(R.id.magnifier_layout).visibility = if (isOpen) View.VISIBLE else View.GONE
}
