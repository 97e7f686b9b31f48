/*
 * Robolectric tests of a task's info screen and the add-member and search screens it leads to. A
 * shared helper seeds a task with the owner and the member in it, and open waits until the member
 * count shows "2". The owner's test renames, invites by mobile and by code, removes the member and
 * deletes. The member's test checks the rename refusal and a quit that first fails and then
 * succeeds. A last test adds a searched user, then shows that the contact picker is not started
 * once the team is gone.
 */
package com.obtatro.efaceboard.activity.topic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TopicInfoActivityTest extends ProjectTest {
    /** A task of both in the team's project, logged in as its owner or its member. */
    private Store.Topic loginToTopic(String mobile, boolean asOwner) throws Exception {
        Store.Topic topic = backend.store.addTopic("Hull", teamProject(mobile), owner);
        topic.members.add(member.account);
        loginAs(asOwner ? owner : member);
        return topic;
    }

    private static TopicInfoActivity open(Store.Topic topic) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicInfoActivity.class).putExtra("topic_id_tag", topic.id);
        TopicInfoActivity activity = Robolectric.buildActivity(TopicInfoActivity.class, intent).setup().visible().get();
        // The member count loads after setup, so the screen is returned only once it reads "2".
        TestBackend.await(() -> "2".contentEquals(((TextView) activity.findViewById(R.id.topic_members)).getText()));
        return activity;
    }

    @Test
    public void theOwnerRenamesInvitesRemovesAMemberAndDeletes() throws Exception {
        Store.Topic topic = loginToTopic("13800000141", true);
        TopicInfoActivity activity = open(topic);
        assertEquals("Hull", ((TextView) activity.findViewById(R.id.topic_name)).getText().toString());

        activity.findViewById(R.id.topic_name_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_text_tag", "Hull plates"));
        // The new name returned under "result_text_tag" must reach the stored topic.
        TestBackend.await(() -> "Hull plates".equals(topic.title));

        RecyclerView grid = activity.findViewById(R.id.contact_recyclerView);
        // Waits for 2 + 2 grid items. Position 2 opens the add-member screen, and position 3 opens
        // the contact picker used for removal.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 2 + 2);
        laidOut(activity, R.id.contact_recyclerView).findViewHolderForAdapterPosition(2).itemView.performClick();
        TopicAddMemberActivity add = next(activity, TopicAddMemberActivity.class);
        ((EditText) add.findViewById(R.id.invite_mobile_editText)).setText("13900000141");
        add.findViewById(R.id.invite_button).performClick();
        // An invitation by mobile is recorded in the store as the mobile, the word topic and the
        // topic id.
        TestBackend.await(() -> backend.store.invitations.contains("13900000141 topic " + topic.id));
        add.findViewById(R.id.invite_code_layout).performClick();
        // The invite code appears in a dialog fragment. Its message text must be a code that the
        // store maps to this topic.
        TestBackend.await(() -> !add.getSupportFragmentManager().getFragments().isEmpty());
        android.support.v7.app.AlertDialog code = (android.support.v7.app.AlertDialog)
                ((DialogFragment) add.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals(topic, backend.store.invites.get(((TextView) code.findViewById(android.R.id.message)).getText().toString()));

        laidOut(activity, R.id.contact_recyclerView).findViewHolderForAdapterPosition(3).itemView.performClick();
        SelectContactActivity remove = next(activity, SelectContactActivity.class);
        // The picker's rows load asynchronously, so the test waits for at least one before
        // clicking each row named as the member.
        TestBackend.await(() -> laidOut(remove, R.id.recyclerView).getAdapter().getItemCount() > 0);
        RecyclerView rows = laidOut(remove, R.id.recyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.name);
            if (name != null && "Mia".contentEquals(name.getText())) {
                row.performClick();
            }
        }
        remove.findViewById(R.id.ok_button).performClick();
        Store.Project project = backend.store.projects.get(topic.projectId);
        // Removing the member from the task must also take them out of the project's members and
        // close the picker. The next line checks that the project itself is still there.
        TestBackend.await(() -> !project.members.contains(member.account) && remove.isFinishing());
        assertTrue("the project stays", com.obtatro.efaceboard.repository.ProjectRepository.getProject(project.id) != null);

        activity.findViewById(R.id.delete_button).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(activity::isFinishing);
        assertTrue(!backend.store.topics.containsKey(topic.id));
    }

    @Test
    public void aMemberMayNotRenameButLeaves() throws Exception {
        Store.Topic topic = loginToTopic("13800000142", false);
        TopicInfoActivity activity = open(topic);
        activity.findViewById(R.id.topic_name_layout).performClick();
        // A member tapping the name gets a dialog saying only a manager may rename, and the delete
        // button reads as quit.
        assertEquals(activity.getString(R.string.prompt_only_manager_change_name),
                ((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.name_quit_topic), ((TextView) activity.findViewById(R.id.delete_button)).getText().toString());
        // Taking the topic out of the store makes the quit fail. It must show the failure toast
        // and close the progress dialog.
        backend.store.topics.remove(topic.id);
        activity.findViewById(R.id.delete_button).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> activity.getString(R.string.failed_quit).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse("the progress closes after a failed quit", ShadowDialog.getLatestDialog().isShowing());

        // With the topic back, the same quit succeeds: the member is removed and the screen
        // finishes.
        backend.store.topics.put(topic.id, topic);
        activity.findViewById(R.id.delete_button).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> !topic.members.contains(member.account) && activity.isFinishing());
    }

    @Test
    public void searchAddsAFoundUserToTheTaskAndItsProject() throws Exception {
        Store.Topic topic = loginToTopic("13800000143", true);
        Store.Account found = backend.store.addAccount("13800000144", "Quinn");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicSearchContactActivity.class).putExtra("topic_id_tag", topic.id);
        TopicSearchContactActivity search = Robolectric.buildActivity(TopicSearchContactActivity.class, intent).setup().visible().get();
        search(search, "quinn");
        addTheOneFound(search);
        // Adding the found user must put them in both the task's members and its project's
        // members.
        TestBackend.await(() -> topic.members.contains(found.account)
                && backend.store.projects.get(topic.projectId).members.contains(found.account));

        Intent adding = new Intent(RuntimeEnvironment.getApplication(), TopicAddMemberActivity.class).putExtra("topic_id_tag", topic.id);
        TopicAddMemberActivity add = Robolectric.buildActivity(TopicAddMemberActivity.class, adding).setup().visible().get();
        Long team = owner.teamId;
        // Removing the owner's team department takes away the team the picker would need.
        backend.store.departments.remove(team);
        // Sets the attribute to an empty string first. The wait for null then shows that the click
        // was handled and cleared it, and the next line checks that no picker was started.
        BroadcastHelper.put(add.getApplication(), "incoming_contact_tag", "");
        add.findViewById(R.id.select_contact_layout).performClick();
        TestBackend.await(() -> ((MyApplication) add.getApplication()).getAttribute("incoming_contact_tag") == null);
        assertNull("the team is gone: no picker", shadowOf(add).getNextStartedActivity());
    }
}
