/*
 * Search screen for finding and adding contacts, built on BaseSearchActivity by filling in its
 * hooks. bindInviteButton decides whether a query can be invited, isContactAdded decides whether a
 * result is already known, and createDecorationListener supplies the ContactAddHandler that sends
 * add requests. Result callbacks reach the screen's root view through getSearchView to show their
 * messages.
 */
package com.obtatro.efaceboard.activity.contact;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.activity.common.BaseSearchActivity;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.Contact;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public final class SearchNewContactActivity extends BaseSearchActivity {

    private HashMap viewCache;

    /**
     * SearchContactAddResultCallback uses this view as its Snackbar anchor.
     */
    public static final View getSearchView(SearchNewContactActivity activity) {
        return activity.getRootView();
    }

    @Override
    protected final boolean bindInviteButton(Button button, final String query) {
        Intrinsics.checkParameterIsNotNull(button, "button");
        Intrinsics.checkParameterIsNotNull(query, "query");
        CharSequence charSequence = query;
        if (this.phonePattern.matches(charSequence) || this.emailPattern.matches(charSequence)) {
            button.setOnClickListener(new InviteClickListener(query, button));
            return true;
        }
        return false;
    }

    // A contact counts as valid if it is already saved or is the signed-in user.
    @Override
    protected final boolean isContactAdded(Contact contact) {
        Intrinsics.checkParameterIsNotNull(contact, "contact");
        // The id is compared with UserSession.account() through equals, so a search for one's own
        // account also reports it as added.
        return ContactRepository.hasContact(contact.id) || Intrinsics.areEqual((Object) contact.id, (Object) UserSession.account());
    }

    /**
     * Requires at least one dot-separated part after the @. Each part is made of word characters,
     * optionally joined by - or a dot.
     */
    private final Regex emailPattern = new Regex("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
    private final int requestCode = 1;
    private final Regex phonePattern = new Regex("\\d{11,}");

    protected final int getRequestCode() {
        return this.requestCode;
    }

    @Override
    protected final ContactAddCallback createDecorationListener() {
        return new ContactAddHandler(this);
    }

    /**
     * Same id-to-view cache as ContactInfoActivity.findCachedView, kept separately for each
     * activity.
     */
    @Override
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

}
