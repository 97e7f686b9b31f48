package com.obtatro.efaceboard.function.contact;

import com.obtatro.efaceboard.model.ContactDecoration;

/**
 * Adds a contact that a search found.
 */
public interface ContactAddCallback {
    /**
     * Receives the entry that the search showed for the contact.
     */
    void onAddContact(ContactDecoration contactDecoration);
}
