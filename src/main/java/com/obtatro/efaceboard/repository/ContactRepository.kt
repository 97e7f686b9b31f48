package com.obtatro.efaceboard.repository

import com.obtatro.efaceboard.model.Contact
import io.reactivex.Observable

/**
 * Holds the user's contacts: the current team's members and personal contacts.
 */
object ContactRepository {
    /**
     * Contacts are keyed by id; a reload replaces them all.
     */
    private val store = ListStore<String, Contact>("contact/list", Contact::fromJson) { it.id }

    /** Loads them anew from the backend, then calls back whether it succeeded. */
    @JvmStatic
    fun load(callback: (Boolean) -> Unit) = store.load(callback)

    /** Listeners of changes to a contact, by the key of the screen that keeps them. */
    @JvmStatic
    val listeners = HashMap<String, (Int, Contact) -> Unit>()

    /** The contacts by id. */
    @JvmStatic
    val contacts: Map<String, Contact>
        get() = synchronized(store.items) { LinkedHashMap(store.items) }

    /** Whether the user of the mobile number is a contact. */
    @JvmStatic
    fun isContact(mobile: String?): Boolean = mobile != null && contacts.values.any { it.mobile == mobile }

    /**
     * Calls back with the contact of the id, loading the contacts anew, and then calling back on the
     * main thread, when it is not among them.
     */
    @JvmStatic
    fun loadContact(id: String?, callback: (Contact?) -> Unit) {
        // A known contact calls back at once on the caller's thread; otherwise it calls back later
        // on the main thread, with null when the reload fails or still lacks it.
        val contact = findById(id)
        if (contact != null) callback(contact) else load { onMainThread { callback(findById(id)) } }
    }

    @JvmStatic
    fun hasContact(id: String?): Boolean = findById(id) != null

    /** The contacts by id, as last loaded. */
    @JvmStatic
    fun cachedContacts(): Map<String, Contact> = contacts

    @JvmStatic
    fun findById(id: String?): Contact? = id?.let { store[it] }

    /** Keeps the contacts as they now are. */
    @JvmStatic
    fun saveContacts(contacts: List<Contact>) = contacts.forEach { save(it) }

    /** Keeps the contact as it now is. */
    @JvmStatic
    fun save(contact: Contact?) {
        // A null contact is ignored.
        if (contact != null) synchronized(store.items) { store.items[contact.id] = contact }
    }

    /**
     * Calls back with the contacts of the ids, in their order, loading the contacts anew (and then
     * calling back on the main thread) when one is not among them; an id that is no contact is left out.
     */
    @JvmStatic
    fun loadContacts(ids: Collection<String>?, callback: (MutableList<Contact>) -> Unit) {
        // A null or empty collection needs no load, and calls back at once with an empty list.
        val wanted = ids.orEmpty()
        // A function, so the lookup runs after the reload and sees what it brought.
        val found = { wanted.mapNotNull { findById(it) }.toMutableList() }
        if (wanted.all { hasContact(it) }) callback(found()) else load { onMainThread { callback(found()) } }
    }

    /** The contacts of the ids, as [loadContacts] gives them. */
    @JvmStatic
    fun getContacts(ids: Collection<String>?): Observable<List<Contact>> =
        Observable.create { emitter -> loadContacts(ids) { emitter.onNext(it); emitter.onComplete() } }
}
