/*
 * Checks the add-contact screen against the test backend. A typed mobile number opens a dialog:
 * for a registered user it previews the user and offers to add them, and for an unregistered
 * number it offers an invitation. The search screen lists matching users, each with an add button.
 * Each test first logs in a fresh backend account and waits for the contact repository to load.
 * After the UI acts, it asserts on both the backend store and the repository.
 */
package com.obtatro.efaceboard.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.repository.ContactRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class AddContactActivityTest extends BackendTest {
    private static Store.Account login(String mobile) throws Exception {
        Store.Account user = backend.store.addAccount(mobile, "Una");
        // The session is given a parsed copy of the account's JSON, as a login response would
        // arrive, not the store's own object.
        UserSession.login(new JSONObject(user.toJson().toString()));
        java.util.concurrent.atomic.AtomicBoolean loaded = new java.util.concurrent.atomic.AtomicBoolean();
        // The load callback is a Kotlin function type, so the Java lambda has to return Unit. The
        // test then waits until the callback has fired.
        ContactRepository.load(ok -> {
            loaded.set(true);
            return kotlin.Unit.INSTANCE;
        });
        TestBackend.await(loaded::get);
        return user;
    }

    @Test
    public void aKnownNumberIsAddedAndAnUnknownOneInvited() throws Exception {
        Store.Account user = login("13800000041");
        Store.Account known = backend.store.addAccount("13800000042", "Vic");
        AddContactActivity activity = Robolectric.buildActivity(AddContactActivity.class).setup().visible().get();
        EditText mobile = activity.findViewById(R.id.invite_mobile_editText);

        mobile.setText("13800000042");
        activity.findViewById(R.id.invite_button).performClick();
        AlertDialog add = awaitDialog();
        assertEquals(activity.getString(R.string.it_is_user_to_add_contact_format, "13800000042"),
                shadowOf(add).getTitle().toString());
        assertEquals("the preview row shows the user", "Vic",
                ((TextView) shadowOf(add).getView().findViewById(R.id.name)).getText().toString());
        // Confirming the add must update the user's contact list in the store and also put Vic
        // into the repository.
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> user.contacts.contains(known.account) && ContactRepository.findById(known.account) != null);

        // Forgets the add dialog so that awaitDialog returns the invite dialog shown next.
        ShadowAlertDialog.reset();
        // An unregistered number typed with spaces: the dialog title quotes it as typed, while the
        // invitation is recorded with the spaces removed.
        mobile.setText("139 0000 0043");
        activity.findViewById(R.id.invite_button).performClick();
        AlertDialog invite = awaitDialog();
        assertEquals(activity.getString(R.string.it_not_user_invite_contact_format, "139 0000 0043"),
                shadowOf(invite).getTitle().toString());
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> backend.store.invitations.contains("13900000043"));
    }

    @Test
    public void searchAddsAUserWhoIsNoContactYet() throws Exception {
        Store.Account user = login("13800000044");
        Store.Account found = backend.store.addAccount("13800000045", "Wren");
        AddContactActivity start = Robolectric.buildActivity(AddContactActivity.class).setup().get();
        start.findViewById(R.id.search_contact_layout).performClick();
        assertEquals(SearchNewContactActivity.class.getName(),
                org.robolectric.Shadows.shadowOf(start).getNextStartedActivity().getComponent().getClassName());

        // Robolectric only records the activity the add screen started, so the search screen is
        // built here directly.
        SearchNewContactActivity search = Robolectric.buildActivity(SearchNewContactActivity.class).setup().visible().get();
        ((EditText) search.findViewById(R.id.search_editText)).setText("wren");
        search.findViewById(R.id.search_button).performClick();
        RecyclerView results = search.findViewById(R.id.recyclerView);
        // Searching the lower-case name must find Wren as the single result.
        TestBackend.await(() -> results.getAdapter().getItemCount() == 1);
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        Button add = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_button);
        assertTrue(add.isEnabled());
        add.performClick();
        // After the add, the row's button is disabled and the invite button stays hidden.
        TestBackend.await(() -> user.contacts.contains(found.account) && !add.isEnabled());
        assertEquals(View.GONE, search.findViewById(R.id.invite_button).getVisibility());
    }

    /**
     * Local shadowOf for dialogs; the activity's shadow is fetched through the full Shadows name
     * instead.
     */
    private static org.robolectric.shadows.ShadowAlertDialog shadowOf(AlertDialog dialog) {
        return org.robolectric.Shadows.shadowOf(dialog);
    }
}
