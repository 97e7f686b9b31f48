package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Contact

/**
 * Holds the user's contacts: the current team's members and personal contacts.
 */
object ContactRepository {
    private val store = ListStore<String, Contact>("contact/list", Contact::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back. */
    @JvmStatic
    fun load(callback: () -> Unit) = store.load(callback)
}
