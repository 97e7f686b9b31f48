/*
 * Covers the ways an owner grows a project: inviting a mobile number, showing the project's invite
 * code, picking team contacts and searching for users. Each test logs in the owner of a team
 * project whose teammate is not yet a member, and opens screens with the project id extra. It then
 * checks the store's members, invitations and invites after waiting on asynchronous work.
 */
package com.obtatro.efaceboard.activity.project;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.function.account.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ProjectAddMemberActivityTest extends BackendTest {
    /** Logs in the owner of a team and of a project in it, with a teammate who is not in the project. */
    private static Store.Project loginToProject(String mobile, Store.Account teammate) throws Exception {
        // The teammate joins the team but not the project, so they remain a contact who can still
        // be added.
        Store.Account owner = backend.store.addAccount(mobile, "Olga");
        Store.Department team = backend.store.addDepartment("Acme", Store.PERSONAL_TEAM, owner);
        team.members.add(teammate.account);
        owner.teamId = team.id;
        Store.Project project = backend.store.addProject("Apollo", team.id, owner);
        // The team id is set on the account before this JSON copy is taken, so the session sees
        // the team.
        UserSession.login(new JSONObject(owner.toJson().toString()));
        loadRepositories();
        return project;
    }

    /**
     * Opens any project screen with the project id passed as the "project_id_tag" extra, set up
     * and visible.
     */
    private static <T extends android.app.Activity> T open(Class<T> screen, long projectId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("project_id_tag", projectId);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    @Test
    public void invitesANumberShowsTheCodeAndAddsPickedContacts() throws Exception {
        Store.Account teammate = backend.store.addAccount("13800000112", "Tom");
        Store.Project project = loginToProject("13800000111", teammate);
        // Adds a topic of type 1 for the project, created by its creator, and reloads so that the
        // screens see it.
        backend.store.addTopic("Apollo", project, backend.store.accounts.get(project.creatorAccount)).type = 1;
        loadRepositories();
        org.robolectric.android.controller.ActivityController<CreateProjectSuccessActivity> opened = Robolectric.buildActivity(
                CreateProjectSuccessActivity.class, new Intent().putExtra("project_id_tag", project.id)).setup().visible();
        CreateProjectSuccessActivity success = opened.get();
        // The success grid holds the one member plus one more item; position 1, the item after
        // that member, opens the add-member screen.
        TestBackend.await(() -> laidOut(success, R.id.contact_recyclerView).getAdapter().getItemCount() == 1 + 1);
        laidOut(success, R.id.contact_recyclerView).findViewHolderForAdapterPosition(1).itemView.performClick();
        ProjectAddMemberActivity activity = next(success, ProjectAddMemberActivity.class);

        ((EditText) activity.findViewById(R.id.invite_mobile_editText)).setText("13900000111");
        activity.findViewById(R.id.invite_button).performClick();
        // An invitation is recorded in the store as "<mobile> project <id>".
        TestBackend.await(() -> backend.store.invitations.contains("13900000111 project " + project.id));

        activity.findViewById(R.id.invite_code_layout).performClick();
        TestBackend.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        // The invite code appears in an AlertDialog held by the first fragment; its message must
        // be a code that the store maps back to this project.
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals(project, backend.store.invites.get(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()));

        activity.findViewById(R.id.select_contact_layout).performClick();
        TestBackend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        SelectContactActivity picker = Robolectric.buildActivity(SelectContactActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().visible().get();
        RecyclerView rows = laidOut(picker, R.id.recyclerView);
        TestBackend.await(() -> rows.getAdapter().getItemCount() > 0);
        // Rows whose layout has no name view are skipped, and only the row showing Tom is clicked.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = laidOut(picker, R.id.recyclerView).findViewHolderForAdapterPosition(i).itemView;
            TextView name = row.findViewById(R.id.name);
            if (name != null && "Tom".contentEquals(name.getText())) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.ok_button).performClick();
        TestBackend.await(() -> project.members.contains(teammate.account) && picker.isFinishing());
        // With Tom added, the success grid grows from 1 + 1 to 2 + 1 items.
        TestBackend.await(() -> laidOut(success, R.id.contact_recyclerView).getAdapter().getItemCount() == 2 + 1);
        // Tears the success screen down once its checks are done.
        opened.pause().stop().destroy();
    }

    @Test
    public void searchAddsAFoundUserAndInvitesAnAddressButNotAName() throws Exception {
        Store.Account found = backend.store.addAccount("13800000114", "Quinn");
        Store.Project project = loginToProject("13800000113", found);
        ProjectSearchContactActivity search = open(ProjectSearchContactActivity.class, project.id);

        // A lowercase query still finds Quinn, and while a user is found the invite button stays
        // hidden.
        search(search, "quinn");
        assertEquals(View.GONE, search.findViewById(R.id.invite_button).getVisibility());
        Button add = addTheOneFound(search);
        // Adding Quinn makes them a member and disables the add button.
        TestBackend.await(() -> project.members.contains(found.account) && !add.isEnabled());

        // An address search offers the invite button, and inviting records "<address> project
        // <id>".
        search(search, "mia@example.com");
        search.findViewById(R.id.invite_button).performClick();
        TestBackend.await(() -> backend.store.invitations.contains("mia@example.com project " + project.id));
    }
}
