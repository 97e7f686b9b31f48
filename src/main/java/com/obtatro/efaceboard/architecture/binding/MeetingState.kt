package com.obtatro.efaceboard.architecture.binding

import android.os.Parcel
import android.os.Parcelable
import com.obtatro.efaceboard.entity.MemberRights
import com.obtatro.efaceboard.model.Contact

/**
 * The meeting held in a topic's room, as the backend reports it to the user; handed to the screens
 * that add people to it.
 */
class MeetingState() : Parcelable {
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

    /**
     * Reads the fields in the same order writeToParcel writes them; a change to one side must go
     * into the other.
     */
    private constructor(parcel: Parcel) : this() {
        roomId = parcel.readString()!!
        startTime = parcel.readLong()
        active = parcel.readInt() == 1
        connected = parcel.readInt() == 1
        rights = MemberRights(parcel.readInt())
        videoEnabled = parcel.readInt() == 1
        mode = parcel.readInt()
        projectActive = parcel.readInt() == 1
        // Only the contacts travel, so each member comes back fresh: no user, no rights, offline,
        // not host and not applying.
        members = parcel.createTypedArrayList(Contact.CREATOR)!!.map { MeetingMember(it) }.toSet()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(roomId)
        parcel.writeLong(startTime)
        // Booleans are written as 1 or 0, and the reader takes only 1 as true.
        parcel.writeInt(if (active) 1 else 0)
        parcel.writeInt(if (connected) 1 else 0)
        // Rights travel as their bits alone.
        parcel.writeInt(rights.bits)
        parcel.writeInt(if (videoEnabled) 1 else 0)
        parcel.writeInt(mode)
        parcel.writeInt(if (projectActive) 1 else 0)
        parcel.writeTypedList(members.map { it.contact })
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MeetingState> {
            override fun createFromParcel(parcel: Parcel) = MeetingState(parcel)

            override fun newArray(size: Int) = arrayOfNulls<MeetingState>(size)
        }
    }
}
