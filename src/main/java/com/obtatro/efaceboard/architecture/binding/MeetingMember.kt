package com.obtatro.efaceboard.architecture.binding

import android.databinding.BaseObservable
import com.obtatro.efaceboard.entity.MeetingUser
import com.obtatro.efaceboard.entity.MemberRights
import com.obtatro.efaceboard.model.Contact

/**
 * A person in a meeting: their rights (4 the presenter's, who writes on the board), whether they
 * are in it, host it or apply to speak, and their state in its call once they are in it.
 */
class MeetingMember(@JvmField val contact: Contact) : BaseObservable() {
    /**
     * The id is taken from the contact once, when the member is made.
     */
    @JvmField
    val userId: String = contact.id

    /**
     * Null until updateUser is called.
     */
    @JvmField
    var user: MeetingUser? = null

    /**
     * Starts with no rights, bits 0.
     */
    @JvmField
    var rights = MemberRights(0)

    @JvmField
    var online = false

    @JvmField
    var isHost = false

    /** The id of their application to speak, while they apply. */
    @JvmField
    var applyId = 0L

    /** True while they apply to speak; told as property 53. */
    var isApplying = false
        set(value) {
            // The change is announced even when the value is the same.
            field = value
            notifyPropertyChanged(53)
        }

    fun updateUser(user: MeetingUser) {
        this.user = user
    }
}
