/*
 * Covers the ways into the app: login by mobile code, by e-mail code and by WeChat authorisation,
 * plus switching team from the team chooser. Each test seeds the test backend's store and drives
 * the real activities by clicking their views. TestBackend.await waits for asynchronous replies
 * before the test asserts on UserSession, the store and the intents each activity started. WeChat
 * results are injected by calling onResp on a freshly created WXEntryActivity, and the
 * LoginActivity already open then acts on them. RecyclerViews are laid out by hand so their rows
 * have view holders to click.
 */
package com.obtatro.efaceboard.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.MainActivity;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends BackendTest {
    /**
     * Depth-first search for the first EditText in a view tree, used to reach the name field
     * inside a dialog without its layout ids. Returns null when the tree holds none.
     */
    private static EditText editTextIn(android.view.View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        // The instanceof test in the loop condition ends the walk at leaf views, which have no
        // children.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            EditText found = editTextIn(((android.view.ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void logsInByMobileCodeLoadsAndAsksANewUserForAName() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile_editText)).setText("13800000061");
        login.findViewById(R.id.send_verification_button).performClick();
        // The backend issues codes asynchronously, so the test reads the issued code from the
        // store instead of guessing it.
        TestBackend.await(() -> backend.store.codes.get("13800000061") != null);
        ((EditText) login.findViewById(R.id.verification_editText)).setText(backend.store.codes.get("13800000061"));
        login.findViewById(R.id.login_button).performClick();

        TestBackend.await(login::isFinishing);
        assertTrue(UserSession.isLoggedIn());
        assertTrue(SessionManager.SyncManager.isRunning());
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Builds the main screen from the intent login tried to start, because Robolectric records
        // that intent but never launches it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // The number had no stored account, so login made a new one, and the main screen asks for
        // its name in a DialogFragment.
        DialogFragment nameDialog = (DialogFragment) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof DialogFragment).findFirst().get();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) nameDialog.getDialog();
        // The spaces around the name check that it is trimmed before it reaches the backend and
        // the session.
        editTextIn(dialog.getWindow().getDecorView()).setText(" Zed ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Store.Account account = backend.store.accounts.values().stream()
                .filter(a -> "13800000061".equals(a.mobile)).findFirst().get();
        TestBackend.await(() -> "Zed".equals(account.name));
        assertEquals("Zed", UserSession.getUserName());
    }

    @Test
    public void switchesToAnotherTeamAfterConfirmingAndReloads() throws Exception {
        Store.Account user = backend.store.addAccount("13800000062", "Abe");
        Store.Department first = backend.store.addDepartment("First", Store.PERSONAL_TEAM, user);
        Store.Department second = backend.store.addDepartment("Second", Store.PERSONAL_TEAM, user);
        // Puts the user in the first team so that choosing the second is a real switch.
        user.teamId = first.id;
        UserSession.login(new JSONObject(user.toJson().toString()));

        ChooseTeamActivity choose = Robolectric.buildActivity(ChooseTeamActivity.class,
                new Intent().putExtra("is_switch_team_tag", true)).setup().visible().get();
        RecyclerView teams = choose.findViewById(R.id.recyclerView);
        TestBackend.await(() -> teams.getAdapter().getItemCount() == 2);
        // Measuring and laying out the list by hand, here at 480 by 800, makes Robolectric bind
        // the rows, so position 1 has a view holder to click.
        teams.measure(0, 0);
        teams.layout(0, 0, 480, 800);
        teams.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The title is switch_team_format filled with the team name inside curly quotes.
        assertEquals(choose.getString(R.string.switch_team_format, "“Second”"), shadowOf(confirm).getTitle().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.await(choose::isFinishing);
        // The switch is written both to the backend account and to the local session.
        assertEquals(second.id, user.teamId);
        assertEquals(second.id, UserSession.getCurrentTeamId());
    }

    @Test
    public void aWeChatLoginWithoutMobileGoesToTheMandatoryBindAndAFailureIsShown() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp denied = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        denied.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_AUTH_DENIED;
        // A denied authorisation shows the failed_wx_login toast.
        Robolectric.buildActivity(com.obtatro.efaceboard.wxapi.WXEntryActivity.class).create().get().onResp(denied);
        TestBackend.await(() -> login.getString(R.string.failed_wx_login).equals(
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp granted = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        granted.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        // This code has no stored account behind it, so the new account has no mobile number and
        // login goes on to the mandatory bind.
        granted.code = "wechat-user-1";
        Robolectric.buildActivity(com.obtatro.efaceboard.wxapi.WXEntryActivity.class).create().get().onResp(granted);
        // peek leaves the intent in place for the get below; waiting on it shows that the
        // asynchronous login has finished.
        TestBackend.await(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(UserSession.isLoggedIn());
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindBothActivity.class.getName(), bind.getComponent().getClassName());
        assertTrue(bind.getBooleanExtra("is_first_mandatory_bind_tag", false));
    }

    @Test
    public void aWeChatLoginLoadsTheSessionThenOffersTheAccountsTeams() throws Exception {
        Store.Account user = backend.store.addAccount("13800000064", "Jo");
        // Links the stored account to the code sent below, so this login finds an existing account
        // that has teams.
        user.wechat = "wx:wechat-user-2";
        backend.store.addDepartment("North", Store.PERSONAL_TEAM, user);
        Store.Department south = backend.store.addDepartment("South", Store.PERSONAL_TEAM, user);
        backend.store.addProject("Dig", south.id, user);
        // The guide page is opened as well so the test can check that a WeChat login finishes it
        // along with the login screen.
        com.obtatro.efaceboard.activity.common.GuidePageActivity guide = Robolectric.buildActivity(
                com.obtatro.efaceboard.activity.common.GuidePageActivity.class).setup().get();
        org.robolectric.android.controller.ActivityController<LoginActivity> opened = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = opened.get();
        com.tencent.mm.opensdk.modelmsg.SendAuth.Resp granted = new com.tencent.mm.opensdk.modelmsg.SendAuth.Resp();
        granted.errCode = com.tencent.mm.opensdk.modelbase.BaseResp.ErrCode.ERR_OK;
        granted.code = "wechat-user-2";
        Robolectric.buildActivity(com.obtatro.efaceboard.wxapi.WXEntryActivity.class).create().get().onResp(granted);

        ChooseTeamActivity choose = next(login, ChooseTeamActivity.class);
        // isSwitchTeam is false because this is entry through login and not a switch, so choosing
        // a team later leads on to the main screen.
        assertTrue(login.isFinishing() && guide.isFinishing() && !choose.isSwitchTeam() && SessionManager.SyncManager.isRunning());
        opened.pause().stop().destroy();
        RecyclerView teams = choose.findViewById(R.id.recyclerView);
        TestBackend.await(() -> teams.getAdapter().getItemCount() == 2);
        // laidOut gives the rows view holders; position 1 is the second department added, the one
        // whose id is checked below.
        laidOut(teams).findViewHolderForAdapterPosition(1).itemView.performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(choose::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(choose).getNextStartedActivity().getComponent().getClassName());
        assertEquals(south.id, UserSession.getCurrentTeamId());
        // Choosing a team also loads its projects, so the project added under that team is the
        // first in the repository.
        assertEquals("Dig", com.obtatro.efaceboard.repository.ProjectRepository.getProjects().get(0).name);
    }

    @Test
    public void logsInByEMailCodeFromTheLoginScreen() throws Exception {
        Store.Account user = backend.store.addAccount("13800000063", "Ida");
        user.email = "ida@example.com";
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The e-mail row leads to a separate e-mail login screen, which is built here from the
        // recorded intent.
        login.findViewById(R.id.email_layout).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(EmailLoginActivity.class.getName(), next.getComponent().getClassName());
        EmailLoginActivity email = Robolectric.buildActivity(EmailLoginActivity.class, next).setup().get();
        ((EditText) email.findViewById(R.id.email_editText)).setText("ida@example.com");
        email.findViewById(R.id.send_verification_button).performClick();
        TestBackend.await(() -> backend.store.codes.get("ida@example.com") != null);
        ((EditText) email.findViewById(R.id.verification_editText)).setText(backend.store.codes.get("ida@example.com"));
        email.findViewById(R.id.login_button).performClick();

        // Success finishes both the e-mail screen and the login screen under it, and it is the
        // login screen that starts the main screen.
        TestBackend.await(() -> email.isFinishing() && login.isFinishing());
        assertEquals(user.account, UserSession.account());
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
