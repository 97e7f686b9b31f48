package com.obtatro.efaceboard.function.member

import com.obtatro.efaceboard.architecture.binding.MeetingMember

/**
 * The actions on a meeting's member, from its popup.
 */
interface MemberActionListener {
    /**
     * Each action acts on the member whose popup was opened.
     */
    fun kickMember(member: MeetingMember)

    /** Makes the member the presenter, or hands the presenter's role back to the user. */
    fun setMemberRole(member: MeetingMember, isSetPresenter: Boolean)

    /** Lets the member speak, as they applied to. */
    fun grantPresenter(member: MeetingMember)

    /** Refuses the member's application to speak. */
    fun revokePresenter(member: MeetingMember)

    fun toggleMemberState(member: MeetingMember)
}
