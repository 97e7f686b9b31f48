/*
 * Checks the two ways of adding people to a meeting's topic: through the meeting contact picker
 * and its add screen, and through the meeting search screen. Each test makes a team project and a
 * topic in the fake backend and logs in as the owner. It hands the screens a MeetingState whose
 * room id is the topic id. Invitations are then looked up in the store by address, the word topic
 * and the topic id. Members are looked up in the topic's member list.
 */
package com.obtatro.efaceboard.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.architecture.binding.MeetingState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MeetingAddMemberActivityTest extends ProjectTest {
    /** The project's main topic with its meeting, handed on as the member list does. */
    private Intent meetingIntent(Class<?> screen, Store.Topic topic) {
        // Only roomId is set on the state. The store checks below expect the topic with that id.
        MeetingState meeting = new MeetingState();
        meeting.roomId = topic.id;
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("meeting_tag", meeting);
    }

    /**
     * Finds the row whose name view matches exactly, laying the list out before each lookup so the
     * holder at that position is bound. Rows without a name view are passed over, and no match
     * fails the test with the missing name.
     */
    private RecyclerView.ViewHolder row(RecyclerView list, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = laidOut(list).findViewHolderForAdapterPosition(i).itemView;
            TextView text = row.findViewById(R.id.name);
            if (text != null && name.contentEquals(text.getText())) {
                return list.findViewHolderForAdapterPosition(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void fromThePickersOtherContactsInvitesANumberShowsTheCodeAndAddsAContact() throws Exception {
        Store.Project project = teamProject("13800000331");
        Store.Topic main = backend.store.addTopic("Apollo", project, owner);
        loginAs(owner);
        SelectMeetingContactActivity picker = Robolectric.buildActivity(SelectMeetingContactActivity.class,
                meetingIntent(SelectMeetingContactActivity.class, main).putExtra("flag_mode_tag", 8192)).setup().visible().get();
        RecyclerView rows = picker.findViewById(R.id.recyclerView);
        TestBackend.await(() -> rows.getAdapter().getItemCount() > 0);
        // Taps the picker's last row. next then takes the add screen that this tap started.
        laidOut(rows).findViewHolderForAdapterPosition(rows.getAdapter().getItemCount() - 1).itemView.performClick();
        MeetingAddMemberActivity add = next(picker, MeetingAddMemberActivity.class);

        // An empty field gives error_mobile_null and a short number gives error_mobile. Only the
        // full number reaches the backend.
        add.findViewById(R.id.invite_button).performClick();
        assertEquals(add.getString(R.string.error_mobile_null),
                ((TextInputLayout) add.findViewById(R.id.invite_mobile_textInputLayout)).getError().toString());
        ((EditText) add.findViewById(R.id.invite_mobile_editText)).setText("1390000");
        add.findViewById(R.id.invite_button).performClick();
        assertEquals(add.getString(R.string.error_mobile),
                ((TextInputLayout) add.findViewById(R.id.invite_mobile_textInputLayout)).getError().toString());
        ((EditText) add.findViewById(R.id.invite_mobile_editText)).setText("13900000331");
        add.findViewById(R.id.invite_button).performClick();
        // For a topic, the stored invitation has the word topic between the number and the id,
        // unlike a department's.
        TestBackend.await(() -> backend.store.invitations.contains("13900000331 topic " + main.id));

        // The invite code dialog is the first fragment. The code in its message maps to this topic
        // in the store.
        add.findViewById(R.id.invite_code_layout).performClick();
        TestBackend.await(() -> !add.getSupportFragmentManager().getFragments().isEmpty());
        android.app.Dialog dialog = ((DialogFragment) add.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals(main, backend.store.invites.get(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()));

        // Choosing a contact and pressing OK adds them to the topic and closes the picker. The
        // wait covers both, since either may come first.
        add.findViewById(R.id.select_contact_layout).performClick();
        SelectContactActivity contacts = next(add, SelectContactActivity.class);
        RecyclerView contactRows = contacts.findViewById(R.id.recyclerView);
        TestBackend.await(() -> contactRows.getAdapter().getItemCount() > 0);
        // The row is found by its displayed name, so the member account must be listed among the
        // owner's contacts.
        row(contactRows, "Mia").itemView.performClick();
        contacts.findViewById(R.id.ok_button).performClick();
        TestBackend.await(() -> main.members.contains(member.account) && contacts.isFinishing());
    }

    @Test
    public void searchAddsAFoundUserToTheMeetingsTopicAndInvitesAnAddressToIt() throws Exception {
        Store.Project project = teamProject("13800000332");
        Store.Topic main = backend.store.addTopic("Apollo", project, owner);
        Store.Account found = backend.store.addAccount("13800000333", "Quinn");
        loginAs(owner);
        MeetingSearchContactActivity search = Robolectric.buildActivity(MeetingSearchContactActivity.class,
                meetingIntent(MeetingSearchContactActivity.class, main)).setup().visible().get();

        // A name search finds one account. Adding it both joins it to the topic and disables its
        // button.
        search(search, "quinn");
        Button add = addTheOneFound(search);
        TestBackend.await(() -> main.members.contains(found.account) && !add.isEnabled());

        // An email address can be invited too, and it is stored against the topic in the same
        // format as a number.
        search(search, "kim@example.com");
        search.findViewById(R.id.invite_button).performClick();
        TestBackend.await(() -> backend.store.invitations.contains("kim@example.com topic " + main.id));
    }
}
