package com.obtatro.efaceboard.activity.contact;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CollapsingToolbarLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.repository.ContactRepository;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.BackendServer;
import backend.Store;
import kotlin.Unit;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ContactInfoActivityTest {
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }

    @Test
    public void showsAContactAndTheRemarkSetFromIt() throws Exception {
        Store.Account user = backend.store.addAccount("13800000021", "Ida");
        Store.Account friend = backend.store.addAccount("13800000022", "Jon");
        user.contacts.add(friend.account);
        UserSession.login(new JSONObject(user.toJson().toString()));
        AtomicBoolean loaded = new AtomicBoolean();
        ContactRepository.load(() -> {
            loaded.set(true);
            return Unit.INSTANCE;
        });
        TestBackend.await(loaded::get);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactInfoActivity.class)
                .putExtra("contact_tag", ContactRepository.findById(friend.account));
        ContactInfoActivity card = Robolectric.buildActivity(ContactInfoActivity.class, intent).setup().get();
        assertEquals("Jon", ((CollapsingToolbarLayout) card.findViewById(R.id.collapsingToolbarLayout)).getTitle());

        card.findViewById(R.id.set_remark_textView).performClick();
        Intent next = shadowOf(card).getNextStartedActivity();
        assertEquals(SetRemarkActivity.class.getName(), next.getComponent().getClassName());
        SetRemarkActivity remark = Robolectric.buildActivity(SetRemarkActivity.class, next).setup().get();
        ((EditText) remark.findViewById(R.id.remark_name_editText)).setText("Coach");
        shadowOf(remark).clickMenuItem(R.id.menu_only_save_action);
        TestBackend.await(remark::isFinishing);

        shadowOf(card).receiveResult(next, Activity.RESULT_OK, null);
        assertEquals("Coach", ((TextView) card.findViewById(R.id.remark_name_textView)).getText().toString());
    }
}
