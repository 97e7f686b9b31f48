/*
 * Robolectric tests of joining a task by invite code. A helper seeds a task created by the owner,
 * registers a code for it and logs in a new user of the same team. enterCode types that code on
 * the entry screen and returns the result screen it opens. One test joins and opens the task's
 * meeting room. The other removes the code before joining and expects a failure dialog.
 */
package com.obtatro.efaceboard.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.EnterInviteCodeActivity;
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity;
import com.obtatro.efaceboard.fragment.board.phone.PortraitWhiteBoardFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TopicInviteCodeResultActivityTest extends ProjectTest {
    /** A task of Olga's in the team's project, with an invite code, and Nat, who is not in it. */
    private Store.Account codeFor(Store.Topic[] topic, String mobile) throws Exception {
        topic[0] = backend.store.addTopic("Hull", teamProject(mobile), owner);
        backend.store.invites.put("55667788", topic[0]);
        Store.Account user = backend.store.addAccount(mobile + "8", "Nat");
        user.teamId = owner.teamId;
        loginAs(user);
        return user;
    }

    /**
     * Types the code registered in codeFor and presses OK. The next started screen must be the
     * result screen.
     */
    private static TopicInviteCodeResultActivity enterCode() throws Exception {
        EnterInviteCodeActivity enter = Robolectric.buildActivity(EnterInviteCodeActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.invite_code_editText)).setText("55667788");
        enter.findViewById(R.id.ok_button).performClick();
        return next(enter, TopicInviteCodeResultActivity.class);
    }

    @Test
    public void anotherUserJoinsTheTaskByItsCodeAndEntersItsRoom() throws Exception {
        Store.Topic[] topic = new Store.Topic[1];
        Store.Account user = codeFor(topic, "13800000311");
        TopicInviteCodeResultActivity result = enterCode();
        assertEquals("Hull", ((TextView) result.findViewById(R.id.department_name)).getText().toString());
        assertEquals("Olga", ((TextView) result.findViewById(R.id.creator)).getText().toString());
        // Before joining, the result shows the task's title, its creator and a member count of
        // "1".
        assertEquals("1", ((TextView) result.findViewById(R.id.member_count)).getText().toString());

        result.findViewById(R.id.join_button).performClick();
        // Joining must add the user to the task's members before the meeting screen is started.
        TestBackend.await(() -> shadowOf(result).peekNextStartedActivity() != null);
        assertTrue(topic[0].members.contains(user.account));
        Intent open = shadowOf(result).getNextStartedActivity();
        assertEquals(MeetingPhoneActivity.class.getName(), open.getComponent().getClassName());
        // The started meeting screen is built from the same intent. Its fragment container must
        // hold the portrait whiteboard fragment, and the room is torn down afterwards.
        ActivityController<MeetingPhoneActivity> room = Robolectric.buildActivity(MeetingPhoneActivity.class, open).setup();
        assertTrue("a task's room holds the whiteboard alone", room.get().getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container) instanceof PortraitWhiteBoardFragment);
        room.pause().stop().destroy();
    }

    @Test
    public void aCodeGoneBeforeJoiningShowsTheFailureAndCloses() throws Exception {
        Store.Topic[] topic = new Store.Topic[1];
        codeFor(topic, "13800000312");
        TopicInviteCodeResultActivity result = enterCode();
        // The code is removed after the result screen has loaded but before join is pressed.
        backend.store.invites.clear();

        result.findViewById(R.id.join_button).performClick();
        android.app.AlertDialog dialog = awaitDialog();
        // The failure dialog shows the join-failed message. Confirming it closes the screen
        // without starting any other screen.
        assertEquals(result.getString(R.string.failed_apply_join), shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(result::isFinishing);
        assertTrue(shadowOf(result).peekNextStartedActivity() == null);
    }
}
