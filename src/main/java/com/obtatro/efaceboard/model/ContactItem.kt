package com.obtatro.efaceboard.model

/**
 * A department as a row of a member list.
 */
class ContactItem(@JvmField val department: Department)
