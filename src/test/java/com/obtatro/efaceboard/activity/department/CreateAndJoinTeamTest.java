/*
 * Walks the team and department screens end to end against the test backend. The flows covered are
 * creating a team and naming yourself in it, and creating a sub-department to rename, trim and
 * dissolve. They also cover joining teams by invite code, and appointing a manager and moving a
 * member between departments. Tests seed the backend store directly, log an account into
 * UserSession and click through screens built from each started intent. TestBackend.await waits
 * for asynchronous results. Assertions read the store's objects, whose fields the backend changes,
 * and the session's current team.
 */
package com.obtatro.efaceboard.activity.department;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.ChangeTextActivity;
import com.obtatro.efaceboard.activity.common.EnterInviteCodeActivity;
import com.obtatro.efaceboard.activity.user.ChooseTeamActivity;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.repository.DepartmentRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CreateAndJoinTeamTest extends BackendTest {
    /**
     * Creates the account and logs it in from a JSON copy; unlike the contact tests, this doesn't
     * load the contact repository.
     */
    private static Store.Account login(String mobile, String name) throws Exception {
        Store.Account user = backend.store.addAccount(mobile, name);
        UserSession.login(new JSONObject(user.toJson().toString()));
        return user;
    }

    @Test
    public void createsATeamUnderTheUsersNameAndEntersIt() throws Exception {
        // Starts with an empty name, so the name typed on the set-name screen can be seen becoming
        // the account's name.
        Store.Account user = login("13800000071", "");
        ChooseTeamActivity choose = Robolectric.buildActivity(ChooseTeamActivity.class).setup().get();
        choose.findViewById(R.id.create_team).performClick();
        CreateDepartmentActivity create = next(choose, CreateDepartmentActivity.class);
        // Finishing with an empty team name must show the error on the input layout and not move
        // on.
        create.findViewById(R.id.department_finish).performClick();
        assertEquals(create.getString(R.string.error_team_name_not_null),
                ((TextInputLayout) create.findViewById(R.id.title_textInputLayout)).getError().toString());
        ((EditText) create.findViewById(R.id.department_name)).setText("Rocket");
        create.findViewById(R.id.department_finish).performClick();

        CreateDepartmentSetUserNameActivity name = next(create, CreateDepartmentSetUserNameActivity.class);
        // The set-name screen shows the new team's name prefixed with @.
        assertEquals("@Rocket", ((TextView) name.findViewById(R.id.team_name)).getText().toString());
        ((EditText) name.findViewById(R.id.user_name)).setText("Bo");
        name.findViewById(R.id.enter_team).performClick();
        AlertDialog created = awaitDialog();
        created.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.await(name::isFinishing);
        // The team is found by name because its id is assigned by the backend.
        Store.Department team = backend.store.departments.values().stream()
                .filter(d -> "Rocket".equals(d.name)).findFirst().get();
        assertEquals("Bo", user.name);
        assertEquals(team.id, user.teamId);
        // Both the store and the session must now point at the new team.
        assertEquals(team.id, UserSession.getCurrentTeamId());
    }

    @Test
    public void createsADepartmentAndManagesIt() throws Exception {
        Store.Account user = login("13800000072", "Cy");
        // Acme is created with Store.PERSONAL_TEAM as its parent, as every team in these tests is,
        // and Cy's teamId is set to it.
        Store.Department team = backend.store.addDepartment("Acme", Store.PERSONAL_TEAM, user);
        user.teamId = team.id;
        // Passing the team's id makes the create screen add a department under it, as the parentId
        // check below confirms.
        CreateDepartmentActivity create = Robolectric.buildActivity(CreateDepartmentActivity.class,
                new Intent().putExtra("department_id_tag", team.id)).setup().get();
        ((EditText) create.findViewById(R.id.department_name)).setText("Labs");
        create.findViewById(R.id.department_finish).performClick();
        TestBackend.await(create::isFinishing);
        Store.Department labs = backend.store.departments.values().stream()
                .filter(d -> "Labs".equals(d.name)).findFirst().get();
        assertEquals(team.id, labs.parentId);

        // Creating opens the management screen for the new department; the test adds role 1 to
        // that intent before building it.
        Intent opened = shadowOf(create).getNextStartedActivity();
        assertEquals(ManageTeamActivity.class.getName(), opened.getComponent().getClassName());
        ManageTeamActivity manage = Robolectric.buildActivity(ManageTeamActivity.class,
                opened.putExtra("department_role_tag", 1)).setup().get();
        // reloadDepartment may show the name before refreshViews binds the row's click listener
        TestBackend.await(() -> "Labs".contentEquals(((TextView) manage.findViewById(R.id.team_name)).getText())
                && manage.findViewById(R.id.team_name_layout).hasOnClickListeners());
        manage.findViewById(R.id.team_name_layout).performClick();
        Intent rename = shadowOf(manage).getNextStartedActivity();
        assertEquals(ChangeTextActivity.class.getName(), rename.getComponent().getClassName());
        // Simulates the rename screen returning Lab; the management screen must send it to the
        // backend.
        shadowOf(manage).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("result_text_tag", "Lab"));
        TestBackend.await(() -> "Lab".equals(labs.name));

        Store.Account member = backend.store.addAccount("13800000075", "Flo");
        // Flo is added to Labs in the store directly, so DepartmentRepository.sync is needed
        // before the grid can show her.
        labs.members.add(member.account);
        DepartmentRepository.sync(labs.id);
        android.support.v7.widget.RecyclerView grid = manage.findViewById(R.id.executor_list);
        // With Flo in, the grid is expected to hold 2 + 3 cells, and the cell at 2 + 1 opens the
        // picker used to remove members.
        TestBackend.await(() -> grid.getAdapter().getItemCount() == 2 + 3);
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        grid.findViewHolderForAdapterPosition(2 + 1).itemView.performClick();
        com.obtatro.efaceboard.activity.common.SelectContactActivity remove = next(manage,
                com.obtatro.efaceboard.activity.common.SelectContactActivity.class);
        android.support.v7.widget.RecyclerView picked = remove.findViewById(R.id.recyclerView);
        picked.measure(0, 0);
        picked.layout(0, 0, 480, 800);
        // Clicks every row named Flo in the removal picker before pressing OK.
        for (int i = 0; i < picked.getAdapter().getItemCount(); i++) {
            android.view.View row = picked.findViewHolderForAdapterPosition(i).itemView;
            if ("Flo".contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                row.performClick();
            }
        }
        remove.findViewById(R.id.ok_button).performClick();
        // Flo must leave Labs in the store, and the picker must finish.
        TestBackend.await(() -> !labs.members.contains(member.account) && remove.isFinishing());

        manage.findViewById(R.id.dissolve).performClick();
        // Dissolving asks for confirmation; once it is confirmed, Labs is deleted from the store
        // and the management screen closes.
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(manage::isFinishing);
        assertTrue(!backend.store.departments.containsKey(labs.id));
    }

    @Test
    public void joinsATeamByItsInviteCode() throws Exception {
        Store.Account owner = backend.store.addAccount("13800000073", "Di");
        Store.Department team = backend.store.addDepartment("Guild", Store.PERSONAL_TEAM, owner);
        // Invite codes are registered straight in the store; Mill's code is used at the end of the
        // test.
        backend.store.invites.put("12345678", team);
        Store.Department mill = backend.store.addDepartment("Mill", Store.PERSONAL_TEAM, owner);
        backend.store.invites.put("23456789", mill);
        Store.Account user = login("13800000074", "Ed");

        EnterInviteCodeActivity enter = Robolectric.buildActivity(EnterInviteCodeActivity.class).setup().get();
        TextInputLayout codeLayout = enter.findViewById(R.id.invite_code_textInputLayout);
        EditText code = enter.findViewById(R.id.invite_code_editText);
        // The empty-code error is checked at once, but the error for an unknown code appears only
        // after the backend answers, hence the wait.
        enter.findViewById(R.id.ok_button).performClick();
        assertEquals(enter.getString(R.string.error_invitation_code_not_null), codeLayout.getError().toString());
        code.setText("87654321");
        enter.findViewById(R.id.ok_button).performClick();
        TestBackend.await(() -> codeLayout.getError() != null
                && enter.getString(R.string.error_invitation_code).contentEquals(codeLayout.getError()));

        // Spaces around a valid code must be accepted.
        code.setText(" 12345678 ");
        enter.findViewById(R.id.ok_button).performClick();
        // The result screen starts only after the backend answers, so the test waits for its
        // intent before building it.
        TestBackend.await(() -> shadowOf(enter).peekNextStartedActivity() != null);
        DepartmentInviteCodeResultActivity result = next(enter, DepartmentInviteCodeResultActivity.class);
        TestBackend.await(() -> "Guild".contentEquals(((TextView) result.findViewById(R.id.department_name)).getText()));
        assertEquals("Di", ((TextView) result.findViewById(R.id.creator)).getText().toString());
        result.findViewById(R.id.join_button).performClick();

        JoinDepartmentSetUserNameActivity name = next(result, JoinDepartmentSetUserNameActivity.class);
        ((EditText) name.findViewById(R.id.user_name)).setText("Eddie");
        name.findViewById(R.id.enter_team).performClick();
        AlertDialog enterTeam = awaitDialog();
        assertEquals(name.getString(R.string.prompt_enter_new_team), shadowOf(enterTeam).getMessage().toString());
        // Membership and the new name are already in the store while the enter-team dialog shows,
        // so joining happens before the dialog is confirmed.
        assertTrue(team.members.contains(user.account));
        assertEquals("Eddie", user.name);
        enterTeam.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the set-name and result screens and switches the session to Guild; the
        // code-entry screen then finishes as well.
        TestBackend.await(() -> name.isFinishing() && result.isFinishing());
        assertEquals(team.id, UserSession.getCurrentTeamId());
        TestBackend.await(enter::isFinishing);

        EnterInviteCodeActivity again = Robolectric.buildActivity(EnterInviteCodeActivity.class).setup().get();
        ((EditText) again.findViewById(R.id.invite_code_editText)).setText("12345678");
        again.findViewById(R.id.ok_button).performClick();
        DepartmentInviteCodeResultActivity member = next(again, DepartmentInviteCodeResultActivity.class);
        // For a team the account already belongs to, the result screen's button reads
        // name_in_at_once, and clicking it only shows the already-joined toast.
        TestBackend.await(() -> member.getString(R.string.name_in_at_once).contentEquals(
                ((TextView) member.findViewById(R.id.join_button)).getText()));
        member.findViewById(R.id.join_button).performClick();
        assertEquals(member.getString(R.string.prompt_is_joined_team), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        // The same account's other team, by its own code.
        EnterInviteCodeActivity other = Robolectric.buildActivity(EnterInviteCodeActivity.class).setup().get();
        ((EditText) other.findViewById(R.id.invite_code_editText)).setText("23456789");
        // A second team's code still goes through the join and naming steps, and confirming
        // switches the session's current team to Mill.
        other.findViewById(R.id.ok_button).performClick();
        DepartmentInviteCodeResultActivity millResult = next(other, DepartmentInviteCodeResultActivity.class);
        TestBackend.await(() -> "Mill".contentEquals(((TextView) millResult.findViewById(R.id.department_name)).getText()));
        millResult.findViewById(R.id.join_button).performClick();
        JoinDepartmentSetUserNameActivity millName = next(millResult, JoinDepartmentSetUserNameActivity.class);
        ((EditText) millName.findViewById(R.id.user_name)).setText("Ed");
        millName.findViewById(R.id.enter_team).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(mill.members.contains(user.account));
        TestBackend.await(() -> mill.id == UserSession.getCurrentTeamId());
    }

    /** Clicks the picker's row of the given name, or its check box where the row is a department. */
    private static void pick(Activity picker, String name, boolean checkBox) {
        // The list comes from laidOut so its rows have view holders; every row whose name matches
        // is clicked, not only the first.
        android.support.v7.widget.RecyclerView rows = laidOut(picker, R.id.recyclerView);
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            android.view.View row = rows.findViewHolderForAdapterPosition(i).itemView;
            if (name.contentEquals(((TextView) row.findViewById(R.id.name)).getText())) {
                (checkBox ? row.findViewById(R.id.check) : row).performClick();
            }
        }
        picker.findViewById(R.id.ok_button).performClick();
    }

    @Test
    public void managesATeamAndAMemberLeavesADepartment() throws Exception {
        Store.Account owner = login("13800000076", "Gus");
        // Ops sits under Crew, and at the start Hal is a member of Crew only.
        Store.Department team = backend.store.addDepartment("Crew", Store.PERSONAL_TEAM, owner);
        Store.Department ops = backend.store.addDepartment("Ops", team.id, owner);
        Store.Account hal = backend.store.addAccount("13800000077", "Hal");
        team.members.add(hal.account);
        owner.teamId = team.id;
        // Opens the management screen on the team itself, with the is_team flag and the same role
        // extra as above.
        ManageTeamActivity manage = Robolectric.buildActivity(ManageTeamActivity.class, new Intent()
                .putExtra("department_id_tag", team.id).putExtra("is_team", true).putExtra("department_role_tag", 1))
                .setup().visible().get();
        TestBackend.await(() -> "Crew".contentEquals(((TextView) manage.findViewById(R.id.team_name)).getText())
                && manage.findViewById(R.id.team_name_layout).hasOnClickListeners());

        manage.findViewById(R.id.team_name_layout).performClick();
        Intent rename = shadowOf(manage).getNextStartedActivity();
        shadowOf(manage).receiveResult(rename, Activity.RESULT_OK, new Intent().putExtra("result_text_tag", "Crew 2"));
        TestBackend.await(() -> "Crew 2".equals(team.name));

        // The manager row starts its picker only after the backend answers, hence the wait;
        // picking Hal must add him to the team's managers.
        manage.findViewById(R.id.team_manager_layout).performClick();
        TestBackend.await(() -> shadowOf(manage).peekNextStartedActivity() != null);
        pick(next(manage, com.obtatro.efaceboard.activity.common.SelectContactActivity.class), "Hal", false);
        TestBackend.await(() -> team.managers.contains(hal.account));

        TestBackend.await(() -> laidOut(manage, R.id.executor_list).getAdapter().getItemCount() == 2 + 3);
        // The cell at 2 + 2 starts a member picker and then a department picker: Hal is chosen
        // first, then the check box on the Ops row.
        laidOut(manage, R.id.executor_list).findViewHolderForAdapterPosition(2 + 2).itemView.performClick();
        pick(next(manage, com.obtatro.efaceboard.activity.common.SelectContactActivity.class), "Hal", false);
        pick(next(manage, com.obtatro.efaceboard.activity.common.SelectContactActivity.class), "Ops", true);
        TestBackend.await(() -> ops.members.contains(hal.account));
        assertTrue("moving out of the team itself keeps the member in the team", team.members.contains(hal.account));

        // Switches the session to Hal and opens Ops without the role and is_team extras; the
        // dissolve button must then read name_out, and confirming it takes Hal out of Ops.
        UserSession.login(new JSONObject(hal.toJson().toString()));
        ManageTeamActivity member = Robolectric.buildActivity(ManageTeamActivity.class, new Intent()
                .putExtra("department_id_tag", ops.id)).setup().get();
        TestBackend.await(() -> member.getString(R.string.name_out).contentEquals(
                ((TextView) member.findViewById(R.id.dissolve)).getText()));
        member.findViewById(R.id.dissolve).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(member::isFinishing);
        assertTrue(!ops.members.contains(hal.account));
    }
}
