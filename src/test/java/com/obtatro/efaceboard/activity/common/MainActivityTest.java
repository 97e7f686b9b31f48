/*
 * Robolectric tests of the main screen against a test backend: each test seeds the backend's
 * store, logs a user in, loads the repositories it needs and waits for them, then drives the
 * bottom navigation, the pager's lists, dialogs and the screens they start. Department events are
 * fired by calling the listener that the main screen registered under its activity key, and
 * whiteboard disconnects go through WhiteBoardAPI.onDisconnect.
 */
package com.obtatro.efaceboard.activity.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.contact.ContactInfoActivity;
import com.obtatro.efaceboard.activity.user.LoginActivity;
import com.obtatro.efaceboard.activity.user.UserInfoActivity;
import com.obtatro.efaceboard.fragment.user.UserInfoFragment;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.repository.ChatStore;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.DepartmentRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.atomic.AtomicBoolean;

import backend.Store;
import kotlin.Unit;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendTest {
    /** Logs in a user of a team with one colleague, loaded. */
    private static Store.Department loginInTeam(String mobile) throws Exception {
        // The user Fay, with this mobile, owns the personal team Crew, and Gil, added with no
        // mobile, is the one colleague.
        Store.Account user = backend.store.addAccount(mobile, "Fay");
        Store.Department team = backend.store.addDepartment("Crew", Store.PERSONAL_TEAM, user);
        team.members.add(backend.store.addAccount(null, "Gil").account);
        // The team id is set before the JSON is taken, so the session logged in below already has
        // the team.
        user.teamId = team.id;
        // The account's JSON is turned into a string and parsed again, so the session gets a
        // JSONObject of its own.
        UserSession.login(new JSONObject(user.toJson().toString()));
        AtomicBoolean loaded = new AtomicBoolean();
        // Departments are loaded only after contacts finish, and the flag is set at the end of
        // that chain. Each callback returns Unit.INSTANCE, as the Kotlin function type requires.
        ContactRepository.load(ok -> {
            DepartmentRepository.load(ok2 -> {
                loaded.set(true);
                return Unit.INSTANCE;
            });
            return Unit.INSTANCE;
        });
        // Waits until both loads are done, so the tests start with a loaded team.
        TestBackend.await(loaded::get);
        return team;
    }

    /** The team menu's dissolve item in the screen's tool bar, once the menu is built. */
    private static android.view.MenuItem teamMenu(MainActivity main) {
        // Running the main looper's queued work first lets the menu be built; findItem gives null
        // when the toolbar holds no dissolve item.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return ((android.support.v7.widget.Toolbar) main.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_dissolve_team);
    }

    @Test
    public void theContactsPageOpensTheCardAndTheMyPageShowsTheTeam() throws Exception {
        loginInTeam("13800000081");
        // visible() attaches the window, so the pager and its lists lay out and their rows can be
        // found.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ViewPager pager = main.findViewById(R.id.fragment_main_viewPager);
        BottomNavigationView navigation = main.findViewById(R.id.bottomNavigationView);

        navigation.setSelectedItemId(R.id.menu_main_navigation_contact);
        // The contacts item shows pager page 3.
        assertEquals(3, pager.getCurrentItem());
        ListView contacts = null;
        int gil = -1;
        // Each of the pager's laid-out children is searched for a list holding the row "Gil";
        // contacts and gil keep the last match.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = pager.getChildAt(i).findViewById(R.id.list);
            for (int row = 0; page != null && row < page.getCount(); row++) {
                if ("Gil".equals(page.getItemAtPosition(row))) {
                    contacts = page;
                    gil = row;
                }
            }
        }
        // Clicking Gil's row starts the contact card screen.
        contacts.performItemClick(null, gil, gil);
        assertEquals(ContactInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TextView title = main.findViewById(R.id.toolbar_title);
        navigation.setSelectedItemId(R.id.menu_main_navigation_my);
        assertEquals(4, pager.getCurrentItem());
        // On the my page, which is page 4, the toolbar's centred title shows and soon reads the
        // team name; on the messages page it is hidden.
        assertEquals("the my page shows the team's name", View.VISIBLE, title.getVisibility());
        TestBackend.await(() -> "Crew".contentEquals(title.getText()));
        navigation.setSelectedItemId(R.id.menu_main_navigation_message);
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void beingRemovedFromTheTeamLogsOutToLogin() throws Exception {
        Store.Department team = loginInTeam("13800000082");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Department current = DepartmentRepository.findDepartment(team.id);
        // Event code 3 is fired with the user's own team at the listener that the main screen
        // registered under its activity key.
        DepartmentRepository.getListeners().get(main.getActivityKey()).invoke(3, current);
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The dialog tells the user they were removed from the team; confirming it logs out,
        // finishes the main screen and starts login.
        assertEquals(main.getString(R.string.prompt_tick_out_team), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        TestBackend.await(main::isFinishing);
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theMyPageShowsTheUserAndItsInfoUnbindsTheEmailAndLogsOut() throws Exception {
        Store.Department team = loginInTeam("13800000083");
        Store.Account user = backend.store.accounts.values().stream()
                .filter(a -> "13800000083".equals(a.mobile)).findFirst().get();
        // The email is put on the backend account and the session is logged in again, so the info
        // screen has an email to unbind.
        user.email = "fay@example.com";
        UserSession.login(new JSONObject(user.toJson().toString()));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.menu_main_navigation_my);
        TestBackend.await(() -> main.findViewById(R.id.nickname_textView) != null
                && "Fay".contentEquals(((TextView) main.findViewById(R.id.nickname_textView)).getText()));
        assertEquals("Crew", ((TextView) main.findViewById(R.id.team_name)).getText().toString());
        // A user in a team sees the team's name and the team menu, and no switch-team row.
        assertEquals(View.GONE, main.findViewById(R.id.switch_team_layout).getVisibility());
        assertTrue("the team's menu", teamMenu(main) != null);
        main.findViewById(R.id.user_layout).performClick();
        android.content.Intent info = shadowOf(main).getNextStartedActivity();
        assertEquals(com.obtatro.efaceboard.activity.user.UserInfoActivity.class.getName(), info.getComponent().getClassName());

        ActivityController<UserInfoActivity> opened = Robolectric.buildActivity(UserInfoActivity.class, info).setup().visible();
        // Recreating the info screen must not add a second UserInfoFragment; exactly one is
        // expected.
        opened.recreate();
        UserInfoActivity screen = opened.get();
        assertEquals("the info once, after the screen was made again", 1, screen.getSupportFragmentManager().getFragments()
                .stream().filter(page -> page instanceof UserInfoFragment).count());
        assertEquals("fay@example.com", ((TextView) screen.findViewById(R.id.user_email)).getText().toString());
        screen.findViewById(R.id.unbind_email).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming the unbind clears the email in the backend and shows the not-bound text;
        // after that the unbind button is hidden.
        TestBackend.await(() -> user.email == null
                && screen.getString(R.string.name_not_bound).contentEquals(((TextView) screen.findViewById(R.id.user_email)).getText()));
        assertEquals(View.GONE, screen.findViewById(R.id.unbind_email).getVisibility());

        // With the email set again, a second info screen sends an unbind and is destroyed at once.
        // The wait runs until the backend has cleared the email and 500 ms have passed, so the
        // reply arrives after that screen is gone.
        user.email = "fay@example.com";
        UserSession.login(new JSONObject(user.toJson().toString()));
        ActivityController<UserInfoActivity> left = Robolectric.buildActivity(UserInfoActivity.class, info).setup().visible();
        left.get().findViewById(R.id.unbind_email).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        left.pause().stop().destroy();
        long answered = System.currentTimeMillis() + 500;
        TestBackend.await(() -> user.email == null && System.currentTimeMillis() > answered);

        // Confirming exit on the first info screen logs out and finishes both it and the main
        // screen, which then starts login.
        screen.findViewById(R.id.exit).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> screen.isFinishing() && main.isFinishing());
        assertFalse(UserSession.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void beingAddedToATeamWhileInNoneOffersToSwitchToIt() throws Exception {
        // Joy is a member of Kai's team Band, but her own teamId is never set, so she logs in with
        // no current team.
        Store.Account user = backend.store.addAccount("13800000084", "Joy");
        Store.Account owner = backend.store.addAccount("13800000085", "Kai");
        Store.Department team = backend.store.addDepartment("Band", Store.PERSONAL_TEAM, owner);
        team.members.add(user.account);
        UserSession.login(new JSONObject(user.toJson().toString()));
        AtomicBoolean loaded = new AtomicBoolean();
        // Only departments are loaded here; contacts are not needed.
        DepartmentRepository.load(ok -> {
            loaded.set(true);
            return Unit.INSTANCE;
        });
        TestBackend.await(loaded::get);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.menu_main_navigation_my);
        // With no current team, the my page offers to switch and builds no team menu.
        assertEquals("a user in no team may switch to one", View.VISIBLE, main.findViewById(R.id.switch_team_layout).getVisibility());
        assertTrue("no team's menu", teamMenu(main) == null);

        // Event code 5 with Band raises the switch-team prompt; confirming it makes Band the
        // user's team in the backend and the session's current team.
        DepartmentRepository.getListeners().get(main.getActivityKey()).invoke(5, DepartmentRepository.findDepartment(team.id));
        TestBackend.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.prompt_switch_team_message), shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> user.teamId == team.id && UserSession.getCurrentTeamId() == team.id);
    }

    /** Loads the topics anew, as the to-do page's next load does. */
    private static void loadTopics() throws InterruptedException {
        AtomicBoolean loaded = new AtomicBoolean();
        // Sets the flag from TopicRepository.load's callback and waits on it, as loginInTeam does
        // for contacts and departments.
        com.obtatro.efaceboard.repository.TopicRepository.load(ok -> {
            loaded.set(true);
            return Unit.INSTANCE;
        });
        TestBackend.await(loaded::get);
    }

    @Test
    public void theToDoPageListsTheFlaggedTasksOrItsEmptyState() throws Exception {
        Store.Department team = loginInTeam("13800000086");
        Store.Account user = backend.store.accounts.values().stream()
                .filter(a -> "13800000086".equals(a.mobile)).findFirst().get();
        // The project Launch gets two topics; only Print posters is flagged below, so the to-do
        // page must list it alone.
        Store.Project project = backend.store.addProject("Launch", team.id, user);
        Store.Topic posters = backend.store.addTopic("Print posters", project, user);
        backend.store.addTopic("Book a hall", project, user);
        loadTopics();
        // The task screen is opened for posters through topic_id_tag. Its flag switch makes the
        // user a follower and sets a nonzero attention flag in the repository.
        org.robolectric.android.controller.ActivityController<com.obtatro.efaceboard.activity.task.TaskInfoActivity> opened = Robolectric.buildActivity(
                com.obtatro.efaceboard.activity.task.TaskInfoActivity.class,
                new android.content.Intent().putExtra("topic_id_tag", posters.id)).setup().visible();
        com.obtatro.efaceboard.activity.task.TaskInfoActivity task = opened.get();
        task.findViewById(R.id.flag_switch).performClick();
        TestBackend.await(() -> posters.followers.contains(user.account) && TopicRepository.getTopic(posters.id).attentionFlag != 0);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.menu_main_navigation_to_do);
        android.support.v7.widget.RecyclerView tasks = main.findViewById(R.id.recyclerView);
        // Measuring the list and laying it out at 480 by 800 creates its view holders, so row 0
        // can be read.
        tasks.measure(0, 0);
        tasks.layout(0, 0, 480, 800);
        assertEquals(1, tasks.getAdapter().getItemCount());
        // The row's item view is itself the TextView that holds the task title.
        assertEquals("Print posters", ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.empty_layout).getVisibility());

        // Unflagging undoes both changes; after the task screen is destroyed, a second main
        // screen's to-do page shows the empty state with the empty_attention text.
        task.findViewById(R.id.flag_switch).performClick();
        TestBackend.await(() -> !posters.followers.contains(user.account) && TopicRepository.getTopic(posters.id).attentionFlag == 0);
        opened.pause().stop().destroy();
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) again.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.menu_main_navigation_to_do);
        assertEquals(View.VISIBLE, again.findViewById(R.id.empty_layout).getVisibility());
        assertEquals(again.getString(R.string.empty_attention), ((TextView) again.findViewById(R.id.empty_text)).getText().toString());
    }

    @Test
    public void theNetworkBannerFollowsTheWhiteboardConnection() throws Exception {
        loginInTeam("13800000087");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        TextView banner = main.findViewById(R.id.network_text);
        // Code 9 shows the server-overload text, and the banner is later hidden again.
        com.obtatro.sdk.whiteboard.WhiteBoardAPI.onDisconnect(9, "overload");
        TestBackend.await(() -> main.getString(R.string.prompt_server_overload).contentEquals(banner.getText()));
        TestBackend.await(() -> banner.getVisibility() == View.GONE);
        // Code 3 shows the reconnecting text.
        com.obtatro.sdk.whiteboard.WhiteBoardAPI.onDisconnect(3, "lost");
        TestBackend.await(() -> main.getString(R.string.prompt_reconnect_network_now).contentEquals(banner.getText()));
        com.obtatro.sdk.whiteboard.WhiteBoardAPI.onDisconnect(10, "kicked");
        // Idling the main looper runs anything posted for code 10 before the banner is checked as
        // unchanged.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("code 10 leaves the banner as it is",
                main.getString(R.string.prompt_reconnect_network_now), banner.getText().toString());
    }

    @Test
    public void theProjectsPageCreatesAndOpensProjectsAndTheMessagesPageOpensTheChat() throws Exception {
        Store.Department team = loginInTeam("13800000088");
        Store.Account user = backend.store.accounts.values().stream()
                .filter(a -> "13800000088".equals(a.mobile)).findFirst().get();
        Store.Project project = backend.store.addProject("Launch", team.id, user);
        Store.Topic topic = backend.store.addTopic("Fuel", project, user);
        backend.store.addMessage(topic.id, user.account, "text", "Hello team");
        // loadRepositories and ChatStore.load fill the repositories and chats, so the projects and
        // messages pages have rows. chats holds load's ok, and the wait needs it to be true.
        loadRepositories();
        AtomicBoolean chats = new AtomicBoolean();
        ChatStore.load(ok -> {
            chats.set(ok);
            return Unit.INSTANCE;
        });
        TestBackend.await(chats::get);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.menu_main_navigation_project);
        ViewPager pager = main.findViewById(R.id.fragment_main_viewPager);
        ListView projects = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = pager.getChildAt(i).findViewById(R.id.list);
            // The projects list is the one with two rows and Launch second; its first row is the
            // create-project entry.
            if (page != null && page.getCount() == 2 && "Launch".equals(page.getItemAtPosition(1))) {
                projects = page;
            }
        }
        assertEquals(main.getString(R.string.title_create_project), projects.getItemAtPosition(0));
        projects.performItemClick(null, 0, 0);
        assertEquals(com.obtatro.efaceboard.activity.project.CreateProjectActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The project's row opens its screen, with the project's id in project_id_tag.
        projects.performItemClick(null, 1, 1);
        android.content.Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(com.obtatro.efaceboard.activity.project.ProjectActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(project.id, opened.getLongExtra("project_id_tag", 0));

        ((BottomNavigationView) main.findViewById(R.id.bottomNavigationView)).setSelectedItemId(R.id.menu_main_navigation_message);
        // On the messages page, the row that shows Hello team is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ListView page = pager.getChildAt(i).findViewById(R.id.list);
            if (page != null && page.getCount() == 1 && "Hello team".equals(page.getItemAtPosition(0))) {
                page.performItemClick(null, 0, 0);
            }
        }
        // The chat screen may start later, so the test waits for a started activity before reading
        // it.
        TestBackend.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        android.content.Intent chat = shadowOf(main).getNextStartedActivity();
        assertEquals(com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity.class.getName(), chat.getComponent().getClassName());
        // It is the meeting screen, opened with launch mode 12 for a chat.
        assertEquals("opened for its chat", 12, chat.getIntExtra("launch_mode_tag", 0));
    }
}
