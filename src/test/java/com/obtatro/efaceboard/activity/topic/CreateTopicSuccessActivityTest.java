/*
 * Robolectric test of the screen shown after a task is created. It opens the screen for a seeded
 * task and checks the title, the invite code and the people list. It then checks the two ways out:
 * entering the meeting and sending a message.
 */
package com.obtatro.efaceboard.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CreateTopicSuccessActivityTest extends ProjectTest {
    /**
     * Builds and shows the screen for the topic, whose id is passed under "topic_id_tag".
     */
    private CreateTopicSuccessActivity open(Store.Topic topic) {
        return Robolectric.buildActivity(CreateTopicSuccessActivity.class,
                new Intent().putExtra("topic_id_tag", topic.id)).setup().visible().get();
    }

    @Test
    public void theNewTasksScreenShowsItsCodeAndPeopleAndStartsItsMeetingOrChat() throws Exception {
        Store.Topic topic = backend.store.addTopic("Hull", teamProject("13800000315"), owner);
        loginAs(owner);
        CreateTopicSuccessActivity success = open(topic);
        assertEquals("Hull", ((TextView) success.findViewById(R.id.title_text)).getText().toString());
        TextView code = success.findViewById(R.id.invite_code);
        // The invite code arrives after the screen is shown, so the test waits for non-empty text.
        // The store must map that code to this same topic object.
        TestBackend.await(() -> code.getText().length() > 0);
        assertTrue(backend.store.invites.get(code.getText().toString()) == topic);
        RecyclerView people = success.findViewById(R.id.contact_recyclerView);
        // Waits until the people list holds 2 + 1 items.
        TestBackend.await(() -> people.getAdapter().getItemCount() == 2 + 1);

        // Entering the meeting closes this screen and must add the member to the topic's members
        // and the owner to its attendees. The started meeting screen gets launch_mode_tag 4.
        success.findViewById(R.id.button_enter_meeting).performClick();
        TestBackend.await(success::isFinishing);
        assertTrue(topic.members.contains(member.account) && topic.attendees.contains(owner.account));
        Intent room = shadowOf(success).getNextStartedActivity();
        assertEquals(MeetingPhoneActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(4, room.getIntExtra("launch_mode_tag", 0));

        // A fresh screen is needed because the first one has finished. Sending a message starts a
        // screen with launch_mode_tag 12.
        CreateTopicSuccessActivity again = open(topic);
        again.findViewById(R.id.button_send_message).performClick();
        TestBackend.await(again::isFinishing);
        assertEquals(12, shadowOf(again).getNextStartedActivity().getIntExtra("launch_mode_tag", 0));
    }
}
