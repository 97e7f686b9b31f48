/*
 * Upright phone meeting screen on the fragment_meeting layout. Page-control updates do nothing,
 * and the magnifier's controls show or hide as it opens or closes.
 */
package com.obtatro.efaceboard.fragment.board.phone

import com.obtatro.efaceboard.R
import com.obtatro.efaceboard.fragment.board.base.MeetingBaseFragment
import com.obtatro.efaceboard.fragment.board.base.showMagnifierControls

/**
 * A meeting on a phone held upright.
 */
class PortraitMeetingFragment : MeetingBaseFragment() {
    override val layoutId = R.layout.fragment_meeting

    override fun updatePageControls() {}

    override fun onMagnifierChanged(isOpen: Boolean) = showMagnifierControls(isOpen)
}
