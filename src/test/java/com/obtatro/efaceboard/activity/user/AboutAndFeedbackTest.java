/*
 * Drives the about and feedback screens under Robolectric against the in-process test backend
 * inherited from BackendTest. The about test clicks each row and reads from the shadow the intent
 * the activity tried to start. It then repeats the store click with activity checking turned on,
 * so that nothing starts when no app can take the link. The feedback test logs a stored account
 * in, submits once with no text and once with text, and checks the backend's feedback list after
 * each.
 */
package com.obtatro.efaceboard.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.account.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import support.BackendTest;
import support.TestBackend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
public class AboutAndFeedbackTest extends BackendTest {
    @Test
    public void aboutShowsVersionAndOpensFeedbackMarketAndShare() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("V 0.9.6 - build165", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        about.findViewById(R.id.feedback_layout).performClick();
        assertEquals(FeedbackActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        about.findViewById(R.id.give_praise_layout).performClick();
        assertEquals("market://details?id=com.obtatro.efaceboard", shadowOf(about).getNextStartedActivity().getDataString());
        about.findViewById(R.id.recommend_friend_layout).performClick();
        Intent chooser = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // With checkActivities on, Robolectric refuses intents that no installed activity
        // resolves, and nothing in the test environment handles the market link.
        shadowOf(about.getApplication()).checkActivities(true);
        about.findViewById(R.id.give_praise_layout).performClick();
        assertNull("no app store here: nothing opens", shadowOf(about).getNextStartedActivity());
    }

    @Test
    public void feedbackIsSentWithItsType() throws Exception {
        Store.Account user = backend.store.addAccount("13800000009", "Fay");
        UserSession.login(new JSONObject(user.toJson().toString()));
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();

        // Committing with no message is rejected on the client: a toast is shown and nothing
        // reaches the backend.
        feedback.findViewById(R.id.button_commit).performClick();
        assertEquals("Write your feedback first", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.store.feedback.isEmpty());

        feedback.findViewById(R.id.radio_bug).performClick();
        ((EditText) feedback.findViewById(R.id.editText_message)).setText("  The board froze  ");
        feedback.findViewById(R.id.button_commit).performClick();
        // Sending is asynchronous, and the activity finishing is the sign that the backend has
        // answered.
        TestBackend.await(feedback::isFinishing);
        // The stored line is the account, then the label of the chosen radio type, then the
        // trimmed message.
        assertEquals(user.account + " Bug: The board froze", backend.store.feedback.get(0));
        assertFalse(backend.store.feedback.size() > 1);
    }
}
