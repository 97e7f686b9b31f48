package com.obtatro.efaceboard.architecture.binding

import com.obtatro.efaceboard.entity.MeetingUser
import com.obtatro.efaceboard.model.Contact

/**
 * A person in a meeting, with their state in its call once they are in it.
 */
class MeetingMember(@JvmField val info: Contact) {
    @JvmField
    val userId: String = info.id

    @JvmField
    var user: MeetingUser? = null

    fun updateUser(user: MeetingUser) {
        this.user = user
    }
}
