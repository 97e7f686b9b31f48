package com.obtatro.efaceboard.architecture.binding

/**
 * What the user last chose in a meeting's call bar, kept for the meeting's screens.
 */
class UserCache {
    /** True when the user last turned the mic on. */
    @JvmField
    var micOn = false
}
