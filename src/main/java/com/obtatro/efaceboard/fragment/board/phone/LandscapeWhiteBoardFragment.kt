/*
 * Sideways phone whiteboard-only screen on the fragment_white_board layout. Page-control updates
 * do nothing, and the magnifier's controls show or hide as it opens or closes.
 */
package com.obtatro.efaceboard.fragment.board.phone

import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.fragment.board.base.MeetingCoreBaseFragment
import com.obtatro.efaceboard.fragment.board.base.showMagnifierControls

/**
 * The whiteboard alone on a phone held sideways.
 */
class LandscapeWhiteBoardFragment : MeetingCoreBaseFragment() {
    override val layoutId = R.layout.fragment_white_board

    override fun updatePageControls() {}

    override fun onMagnifierChanged(isOpen: Boolean) = showMagnifierControls(isOpen)
}
