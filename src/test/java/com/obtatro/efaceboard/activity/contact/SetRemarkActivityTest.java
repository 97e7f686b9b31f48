/*
 * Covers setting a contact's remark name, from a screen opened directly with a contact id and from
 * the contact card. Each test logs in a backend account whose contact list already holds one
 * friend, then waits for the contact repository to load so the remark screen can look the friend
 * up by id. After a save the test checks three things: the backend's remark map, the repository's
 * contact and the result code handed back to the caller.
 */
package com.obtatro.efaceboard.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.repository.ContactRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import support.BackendTest;
import support.TestBackend;
import backend.Store;
import kotlin.Unit;

@RunWith(RobolectricTestRunner.class)
public class SetRemarkActivityTest extends BackendTest {
    /** Logs the user in with one contact, whose account it returns, loaded into the repository. */
    private static Store.Account loginWithContact(Store.Account user, String mobile, String name) throws Exception {
        Store.Account friend = backend.store.addAccount(mobile, name);
        // The friend is added before login so the session's account JSON and the repository load
        // both include them.
        user.contacts.add(friend.account);
        UserSession.login(new JSONObject(user.toJson().toString()));
        AtomicBoolean loaded = new AtomicBoolean();
        ContactRepository.load(ok -> {
            loaded.set(true);
            return Unit.INSTANCE;
        });
        // Waiting for the load callback keeps findById from running before the repository is
        // filled.
        TestBackend.await(loaded::get);
        return friend;
    }

    private static SetRemarkActivity open(String contactId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetRemarkActivity.class)
                .putExtra("contact_id_tag", contactId);
        return Robolectric.buildActivity(SetRemarkActivity.class, intent).setup().get();
    }

    @Test
    public void setsAndClearsTheRemarkOfAContact() throws Exception {
        Store.Account user = backend.store.addAccount("13800000011", "Gus");
        Store.Account friend = loginWithContact(user, "13800000012", "Hana");

        SetRemarkActivity remark = open(friend.account);
        // The screen takes its title from the friend's name.
        assertEquals("Hana", remark.getTitle().toString());
        ((EditText) remark.findViewById(R.id.remark_name_editText)).setText("  Boss ");
        // Surrounding spaces must be trimmed: "  Boss " is stored as Boss in the backend and in
        // the repository.
        shadowOf(remark).clickMenuItem(R.id.menu_only_save_action);
        TestBackend.await(remark::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(remark).getResultCode());
        assertEquals("Boss", user.remarks.get(friend.account));
        assertEquals("the contact card reads the name that was saved", "Boss",
                ContactRepository.findById(friend.account).remarkName);

        SetRemarkActivity clear = open(friend.account);
        // Saving without typing removes the remark from both places rather than storing an empty
        // name.
        shadowOf(clear).clickMenuItem(R.id.menu_only_save_action);
        TestBackend.await(clear::isFinishing);
        assertNull(user.remarks.get(friend.account));
        assertNull(ContactRepository.findById(friend.account).remarkName);

        // An id with no contact in the repository makes save finish at once with RESULT_CANCELED,
        // so no wait is needed.
        SetRemarkActivity unknown = open("nobody");
        shadowOf(unknown).clickMenuItem(R.id.menu_only_save_action);
        assertTrue(unknown.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unknown).getResultCode());
    }

    @Test
    public void theContactCardShowsAContactAndTheRemarkSetFromIt() throws Exception {
        Store.Account friend = loginWithContact(backend.store.addAccount("13800000021", "Ida"), "13800000022", "Jon");
        // The card gets a copy of the contact, as an intent's extras are copied on a device.
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(ContactRepository.findById(friend.account), 0);
        parcel.setDataPosition(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class)
                .putExtra("contact_tag", (Contact) parcel.readParcelable(Contact.class.getClassLoader()));
        ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        assertEquals("Jon", ((CollapsingToolbarLayout) card.findViewById(R.id.collapsingToolbarLayout)).getTitle());

        // The card's set-remark link starts the remark screen, which the test then builds from
        // that intent.
        card.findViewById(R.id.set_remark_textView).performClick();
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(SetRemarkActivity.class.getName(), next.getComponent().getClassName());
        SetRemarkActivity remark = Robolectric.buildActivity(SetRemarkActivity.class, next).setup().get();
        ((EditText) remark.findViewById(R.id.remark_name_editText)).setText("Coach");
        shadowOf(remark).clickMenuItem(R.id.menu_only_save_action);
        TestBackend.await(remark::isFinishing);

        // The card's own Contact is the parcelled copy, which the save leaves untouched, so Coach
        // reaches the card only through this OK result.
        shadowOf(card).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("Coach", ((TextView) card.findViewById(R.id.remark_name_textView)).getText().toString());
    }
}
