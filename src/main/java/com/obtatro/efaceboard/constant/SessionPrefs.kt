package com.obtatro.efaceboard.constant

/**
 * Constants of the session: the personal pseudo-team, and the letters of the contact index.
 */
object SessionPrefs {
    /** Id of the personal account's pseudo-team, which is no real team. */
    @JvmField
    val PERSONAL_TEAM_ID: Long? = ValueConst.PERSONAL_TEAM_ID

    /** The personal pseudo-team's id, under the name that the team screens compare the current team with. */
    @JvmField
    val savedUserId: Long? = ValueConst.PERSONAL_TEAM_ID

    /**
     * A to Z, then "#": 27 entries, with "#" last.
     */
    @JvmField
    val indexBarStyle = arrayOf("A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
        "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#")
}
