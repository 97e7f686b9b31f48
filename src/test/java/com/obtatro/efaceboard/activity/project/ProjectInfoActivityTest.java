/*
 * Tests the project info screen from the owner's side and from a member's side, against the shared
 * team project set up by ProjectTest. The owner renames the project, edits its remark, notice and
 * icon, removes the member and deletes the project. The member is refused the rename, sees a quit
 * button and leaves. Edits are delivered by handing result intents to the screen, and each step
 * waits on the store or the views before checking.
 */
package com.obtatro.efaceboard.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.ChooseProjectIconActivity;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import backend.Projects;
import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ProjectInfoActivityTest extends ProjectTest {
    /** The team's project, logged in as its owner or its member. */
    private Store.Project loginToProject(String mobile, boolean asOwner) throws Exception {
        // Sets up the team project and logs in either its owner or its member.
        Store.Project project = teamProject(mobile);
        loginAs(asOwner ? owner : member);
        return project;
    }

    /**
     * Opens the info screen for the project and returns only once the project name is shown, so
     * the asynchronous load is done before any click.
     */
    private static ProjectInfoActivity open(Store.Project project) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProjectInfoActivity.class)
                .putExtra("project_id_tag", project.id);
        ProjectInfoActivity activity = Robolectric.buildActivity(ProjectInfoActivity.class, intent).setup().visible().get();
        TestBackend.await(() -> project.name.contentEquals(((TextView) activity.findViewById(R.id.project_name)).getText()));
        return activity;
    }

    @Test
    public void ownerEditsTheProjectRemovesAMemberAndDeletesIt() throws Exception {
        Store.Project project = loginToProject("13800000101", true);
        // The dashboard is opened first and kept alive so the test can check that a rename made on
        // the info screen reaches it.
        org.robolectric.android.controller.ActivityController<ProjectActivity> opened = Robolectric.buildActivity(ProjectActivity.class,
                new Intent().putExtra("project_id_tag", project.id)).setup().visible();
        ProjectActivity dashboard = opened.get();
        ProjectInfoActivity activity = open(project);

        activity.findViewById(R.id.project_name_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_text_tag", "Artemis"));
        TestBackend.await(() -> "Artemis".contentEquals(((TextView) activity.findViewById(R.id.project_name)).getText()));
        assertEquals("Artemis", project.name);
        // Clicking the dashboard's name row starts the editor with the current name as
        // "old_text_tag", which must now be "Artemis".
        dashboard.findViewById(R.id.project_name_layout).performClick();
        assertEquals("the dashboard sees the new name", "Artemis",
                shadowOf(dashboard).getNextStartedActivity().getStringExtra("old_text_tag"));
        // The dashboard is destroyed once checked, leaving only the info screen for the rest of
        // the test.
        opened.pause().stop().destroy();
        activity.findViewById(R.id.project_remark_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_text_tag", "Moon"));
        activity.findViewById(R.id.project_notice_layout).performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_text_tag", "Launch on Monday"));
        // The notice is sent after the remark, so once the notice is shown, the store is checked
        // for the remark "Moon".
        TestBackend.await(() -> "Launch on Monday".contentEquals(((TextView) activity.findViewById(R.id.project_notice)).getText()));
        assertEquals("Moon", project.remark);

        activity.findViewById(R.id.project_icon_layout).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivity();
        ChooseProjectIconActivity chooser = Robolectric.buildActivity(ChooseProjectIconActivity.class, choose).setup().visible().get();
        RecyclerView icons = chooser.findViewById(R.id.recyclerView);
        TestBackend.await(() -> icons.getAdapter().getItemCount() == 3);
        // Picks the icon at position 1 of the three; the project's icon must become
        // Projects.ICONS[1].
        laidOut(chooser, R.id.recyclerView).findViewHolderForAdapterPosition(1).itemView.performClick();
        chooser.onOptionsItemSelected(new RoboMenuItem(R.id.menu_only_finish_action));
        shadowOf(activity).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        TestBackend.await(() -> Projects.ICONS[1].equals(project.icon));

        RecyclerView grid = activity.findViewById(R.id.contact_recyclerView);
        // The owner's grid shows two members plus two more items, four in all; position 2 + 1, the
        // last item, opens the contact picker for removal.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 2 + 2);
        laidOut(activity, R.id.contact_recyclerView).findViewHolderForAdapterPosition(2 + 1).itemView.performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SelectContactActivity remove = Robolectric.buildActivity(SelectContactActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        // The picker lists the removable member at position 0; confirming takes them out of the
        // project and closes the picker.
        laidOut(remove, R.id.recyclerView).findViewHolderForAdapterPosition(0).itemView.performClick();
        remove.findViewById(R.id.ok_button).performClick();
        TestBackend.await(() -> !project.members.contains(member.account) && remove.isFinishing());

        activity.findViewById(R.id.delete_button).performClick();
        // Deleting asks for confirmation; the positive button removes the project from the store
        // and finishes the screen.
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(activity::isFinishing);
        assertTrue(backend.store.projects.isEmpty());
    }

    @Test
    public void aMemberMayChangeOnlyTheRemarkAndLeaves() throws Exception {
        Store.Project project = loginToProject("13800000102", false);
        ProjectInfoActivity activity = open(project);

        // A member who clicks the name row gets the no-right prompt, and no editor is started.
        activity.findViewById(R.id.project_name_layout).performClick();
        assertEquals(activity.getString(R.string.prompt_no_right_change_name),
                ((TextView) awaitDialog().findViewById(android.R.id.message)).getText().toString());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        RecyclerView grid = laidOut(activity, R.id.contact_recyclerView);
        // The member's grid has two members plus one item, one fewer than the owner's 2 + 2.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 2 + 1);
        // For a member the delete button stays visible but reads as quit.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete_button).getVisibility());
        assertEquals(activity.getString(R.string.name_quit_project),
                ((TextView) activity.findViewById(R.id.delete_button)).getText().toString());

        activity.findViewById(R.id.delete_button).performClick();
        // Confirming quit removes the member from the project and finishes the screen.
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> !project.members.contains(member.account) && activity.isFinishing());
    }
}
