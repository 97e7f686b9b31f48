/*
 * Adds a contact by mobile number through a chain of server requests and dialogs. submitContact
 * normalizes the number and runs a contact search. SearchResultCallback then opens the add dialog
 * when the search succeeds, or the invite dialog when it fails. Confirming the add dialog sends an
 * add request unless the number is already known; confirming the invite dialog calls back into
 * inviteByMobile. The static helpers let those package classes open dialogs and reach the root
 * view, where add and invite outcomes appear as Snackbars.
 */
package com.obtatro.efaceboard.activity.contact;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseInviteActivity;
import com.obtatro.efaceboard.request.contact.InviteRequest;
import com.obtatro.efaceboard.api.user.ContactSearchRequest;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.repository.ContactRepository;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.anko.DialogsKt;
import org.jetbrains.anko.internals.AnkoInternals;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class AddContactActivity extends BaseInviteActivity {
   /**
    * isAdded is true when the repository already holds the number or the number is the user's own.
    * The dialog then shows the already-a-contact title, and its OK button sends nothing.
    */
   public static final void showAddContactDialog(final AddContactActivity activity, String name, Contact contact) {
      boolean isAdded;
      if(!ContactRepository.isContact(contact.mobile)) {
         String mobile = contact.mobile;
         // The user's own number counts as already added.
         isAdded = Intrinsics.areEqual(mobile, UserSession.getMobile());
      } else {
         isAdded = true;
      }

   	DialogsKt.alert(activity, (Function1)(new AddContactDialogBuilder(activity, isAdded, name, contact)));
   }
    /**
     * Lets the result callbacks reach the root view that anchors their Snackbars.
     */
    public static final View getRootView(AddContactActivity activity) {
        return activity.getRootView();
    }


   public static final void showInviteDialog(final AddContactActivity activity, String name, String mobile) {
      DialogsKt.alert(activity, (Function1)(new InviteDialogBuilder(activity, name, mobile)));
   }

   private boolean allowEdit = true;
   private boolean allowSelect = true;
   @Override
   protected void openSearchContact() {
      AnkoInternals.internalStartActivity(this, SearchNewContactActivity.class, new Pair[0]);
   }

   @Override
   protected void inviteByMobile(String mobile) {
      RequestBuilder request = (RequestBuilder)(new InviteRequest());
      // The callback keeps the one-element argument array; a copy of it is passed to execute.
      String[] args = new String[]{mobile};
      RequestBuilder api = request.setResultListener(true, (ResponseCallback)(new InviteResultCallback(args, this)));
      api.retryCount = 0;
      api.execute(Arrays.copyOf(args, 1));
   }

   @Override
   protected void submitContact(String name, String mobile) {
      CharSequence sequence = (CharSequence)mobile;
      boolean blank;
      // A null, empty or whitespace-only number stops here with a prompt and sends no request.
      if(sequence != null && !StringsKt.isBlank(sequence)) {
         blank = false;
      } else {
         blank = true;
      }

      if(blank) {
         Snackbar.make(this.getRootView(), R.string.prompt_contact_no_mobile, Snackbar.LENGTH_SHORT).show();
      } else {
         // Spaces and hyphens are stripped, so "123 4567-890" becomes "1234567890". This form goes
         // to the search and is kept for a possible invite.
         String normalizedMobile = (new Regex("[ -]")).replace(sequence, "");
         RequestBuilder request = (RequestBuilder)(new ContactSearchRequest());
         String[] args = new String[]{normalizedMobile, "1"};
         RequestBuilder api = request.setResultListener(true, (ResponseCallback)(new SearchResultCallback(args, this, name, normalizedMobile)));
         api.retryCount = 0;
         api.execute(Arrays.copyOf(args, 2));
      }

   }

   @Override
   protected boolean isInviteEnabled() {
      return this.allowEdit;
   }

   @Override
   protected boolean isSearchEnabled() {
      return this.allowSelect;
   }

   @Override
   protected boolean isQrEnabled() {
      return false;
   }

   @Override
   protected boolean isSelectEnabled() {
      return false;
   }

   private HashMap viewCache;

   /**
    * Lazily built id-to-view cache; a null lookup is stored but searched again on every call.
    */
   @Override
   public View findCachedView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

}
