package com.obtatro.efaceboard.architecture.binding

import com.obtatro.efaceboard.entity.MemberRights

/**
 * The meeting held in a topic's room, as the backend reports it to the user.
 */
class MeetingState {
    @JvmField
    var roomId = ""

    /** When it started, in milliseconds. */
    @JvmField
    var startTime = 0L

    /** True while it is held; the board then takes input only from those with right 4. */
    @JvmField
    var active = false

    /** True once the user is in it. */
    @JvmField
    var connected = false

    /** The user's rights in it. */
    @JvmField
    var rights = MemberRights(0)

    /** True when its call may carry video. */
    @JvmField
    var videoEnabled = true

    /** 0 shows the meeting, 1 the whiteboard alone. */
    @JvmField
    var mode = 0

    /** True while the topic's project is going on. */
    @JvmField
    var projectActive = false

    @JvmField
    var members: Set<MeetingMember> = emptySet()
}
