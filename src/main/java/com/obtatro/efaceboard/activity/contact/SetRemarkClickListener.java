/*
 * Opens SetRemarkActivity for result when the set-remark text on the contact info screen is
 * tapped. It passes the contact's id under contact_id_tag and the activity's request code, 100, so
 * ContactInfoActivity.onActivityResult can pick up the new remark.
 */
package com.obtatro.efaceboard.activity.contact;

import android.view.View;

import com.obtatro.efaceboard.model.Contact;

import kotlin.Pair;
import kotlin.TuplesKt;

import org.jetbrains.anko.internals.AnkoInternals;

final class SetRemarkClickListener implements View.OnClickListener {

    final ContactInfoActivity owner;

    SetRemarkClickListener(ContactInfoActivity contactInfoActivity) {
        this.owner = contactInfoActivity;
    }

    @Override
    public final void onClick(View view) {
        // Taps do nothing when the intent carried no contact.
        if (ContactInfoActivity.getContactOf(this.owner) != null) {
            ContactInfoActivity contactInfoActivity = this.owner;
            int requestCode = ContactInfoActivity.getRequestCode(this.owner);
            Contact contactOf = ContactInfoActivity.getContactOf(this.owner);
            AnkoInternals.internalStartActivityForResult(contactInfoActivity, SetRemarkActivity.class, requestCode, new Pair[]{TuplesKt.to("contact_id_tag", contactOf != null ? contactOf.id : null)});
        }
    }
}
