package com.obtatro.efaceboard.constant

/**
 * Ids with a fixed meaning.
 */
object ValueConst {
    /** The personal account: the default company, which is no real team. */
    const val PERSONAL_TEAM_ID = 0L
    /**
     * This has the same value as PERSONAL_TEAM_ID, 0, so the default company is the personal
     * account.
     */
    @JvmField
    val DEFAULT_COMPANY_ID = PERSONAL_TEAM_ID

    /** The visitors' pseudo-department: the contacts outside the team. */
    @JvmField
    val OUTSIDE_DEPARTMENT_ID: Long? = -1L
}
