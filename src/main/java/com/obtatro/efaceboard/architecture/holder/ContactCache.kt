package com.obtatro.efaceboard.architecture.holder

import com.obtatro.efaceboard.model.Contact

/**
 * The contacts of the room the user is in.
 */
class ContactCache {
    /**
     * The identity hash tells instances apart, though two instances can share one.
     */
    val tag: String = javaClass.name + "@" + System.identityHashCode(this)

    var roomId = ""

    var contacts: List<Contact>? = null

    @JvmField
    val cachedContacts = HashMap<String, Contact>()
}
