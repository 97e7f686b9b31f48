/*
 * Drives the department invite and search screens against the fake backend, with a team owner
 * logged in. Each test creates its own accounts and departments in the shared store and opens a
 * screen with the department id in its intent. It then taps views and waits until the store
 * records the change: a phone invitation, an invite code that maps back to the department, or a
 * new member.
 */
package com.obtatro.efaceboard.activity.department;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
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
public class DepartmentAddMemberActivityTest extends BackendTest {
    /** Logs in the creator of a team with one department, whose id it returns. */
    private static Store.Department loginWithDepartment(String mobile) throws Exception {
        Store.Account owner = backend.store.addAccount(mobile, "Owner");
        Store.Department team = backend.store.addDepartment("Acme", Store.PERSONAL_TEAM, owner);
        // This is set before toJson is called, so the session built from that JSON carries the
        // team id. The session gets an object parsed afresh from the text.
        owner.teamId = team.id;
        UserSession.login(new JSONObject(owner.toJson().toString()));
        return backend.store.addDepartment("Sales", team.id, owner);
    }

    /**
     * Puts the department id under the extra key the screens read. It then builds the activity
     * through its start-up lifecycle and makes it visible so its views can take clicks.
     */
    private static <T extends Activity> T open(Class<T> screen, long departmentId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("department_id_tag", departmentId);
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    @Test
    public void invitesAMobileNumberAndShowsTheInviteCode() throws Exception {
        Store.Department sales = loginWithDepartment("13800000031");
        DepartmentAddMemberActivity activity = open(DepartmentAddMemberActivity.class, sales.id);

        ((EditText) activity.findViewById(R.id.invite_mobile_editText)).setText("139");
        activity.findViewById(R.id.invite_button).performClick();
        assertEquals(activity.getString(R.string.error_mobile),
                ((android.support.design.widget.TextInputLayout) activity.findViewById(R.id.invite_mobile_textInputLayout)).getError());
        ((EditText) activity.findViewById(R.id.invite_mobile_editText)).setText("13900000031");
        activity.findViewById(R.id.invite_button).performClick();
        // The store records each invitation as the number, a space and the department id, so the
        // check builds that same text.
        TestBackend.await(() -> backend.store.invitations.contains("13900000031 " + sales.id));

        // The invite-code dialog fragment is added after the click, hence the wait. Its message is
        // the code, and the store maps that code back to this department.
        activity.findViewById(R.id.invite_code_layout).performClick();
        TestBackend.await(() -> !activity.getSupportFragmentManager().getFragments().isEmpty());
        AlertDialog dialog = (AlertDialog) ((DialogFragment) activity.getSupportFragmentManager().getFragments().get(0)).getDialog();
        String code = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertEquals(sales, backend.store.invites.get(code));
    }

    @Test
    public void searchAddsAFoundUserAndOffersAnInviteForANumber() throws Exception {
        Store.Department sales = loginWithDepartment("13800000032");
        Store.Account found = backend.store.addAccount("13800000033", "Quinn");
        DepartmentSearchContactActivity search = open(DepartmentSearchContactActivity.class, sales.id);

        ((EditText) search.findViewById(R.id.search_editText)).setText("quinn");
        search.findViewById(R.id.search_button).performClick();
        // A name search hides the invite button; this is checked at once, before any results
        // arrive.
        assertEquals("a name can't be invited", View.GONE, search.findViewById(R.id.invite_button).getVisibility());
        RecyclerView results = search.findViewById(R.id.recyclerView);
        TestBackend.await(() -> results.getAdapter().getItemCount() == 1);
        // Measuring and laying out the list by hand binds its first row, so
        // findViewHolderForAdapterPosition returns a holder rather than null.
        results.measure(0, 0);
        results.layout(0, 0, 480, 800);
        Button add = results.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.add_button);
        add.performClick();
        TestBackend.await(() -> sales.members.contains(found.account));
        // Adding a user disables that row's button and relabels it with name_added.
        TestBackend.await(() -> !add.isEnabled());
        assertEquals(search.getString(R.string.name_added), add.getText().toString());

        ((EditText) search.findViewById(R.id.search_editText)).setText("13900000034");
        search.findViewById(R.id.search_button).performClick();
        Button invite = search.findViewById(R.id.invite_button);
        assertEquals(View.VISIBLE, invite.getVisibility());
        invite.performClick();
        TestBackend.await(() -> backend.store.invitations.contains("13900000034 " + sales.id));
        TestBackend.await(() -> search.findViewById(R.id.empty_text).getVisibility() == View.VISIBLE);
    }
}
