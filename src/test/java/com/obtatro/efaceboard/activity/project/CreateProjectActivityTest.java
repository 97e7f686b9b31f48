/*
 * Drives project creation end to end against the in-process backend store. It covers validation of
 * an empty name, picking an icon through a child screen, the success screen with its invite code,
 * and the project dashboard with its counts, chat preview, week statistics and task tabs. A second
 * test joins an existing project by invite code as a different user. Child screens are reached
 * with next, and asynchronous loads are waited for with TestBackend.await before any assertion
 * reads the views.
 */
package com.obtatro.efaceboard.activity.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.EnterInviteCodeActivity;
import com.obtatro.efaceboard.activity.task.TaskListActivity;
import com.obtatro.efaceboard.activity.task.WeekStatisticsActivity;
import com.obtatro.efaceboard.function.account.UserSession;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import backend.Projects;
import backend.Store;
import support.BackendTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class CreateProjectActivityTest extends BackendTest {
    /**
     * Registers an account in the store, sets its team, and logs it into UserSession from a JSON
     * copy of the account; both tests pass team 0.
     */
    private static Store.Account login(String mobile, String name, long teamId) throws Exception {
        Store.Account user = backend.store.addAccount(mobile, name);
        user.teamId = teamId;
        UserSession.login(new JSONObject(user.toJson().toString()));
        return user;
    }

    /**
     * Reads a TextView's text as a String so that assertions and await conditions can compare it.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void createsAProjectAndRunsItsDashboard() throws Exception {
        Store.Account user = login("13800000121", "Uma", 0);
        CreateProjectActivity create = Robolectric.buildActivity(CreateProjectActivity.class).setup().visible().get();
        // Clicking create with an empty name must put the error on the input layout and create no
        // project.
        create.findViewById(R.id.create_button).performClick();
        assertEquals(create.getString(R.string.error_project_name_not_null),
                ((TextInputLayout) create.findViewById(R.id.title_project)).getError().toString());
        assertTrue(backend.store.projects.isEmpty());

        ((EditText) create.findViewById(R.id.title_project_editText)).setText("  Apollo ");
        // The name was entered with surrounding spaces; the stored project name is later asserted
        // as the trimmed "Apollo".
        create.findViewById(R.id.choose_icon).performClick();
        // peek leaves the started intent in the queue, so next can still open the chooser from it
        // while this copy is used to deliver the chooser's result back.
        Intent choose = shadowOf(create).peekNextStartedActivity();
        com.obtatro.efaceboard.activity.common.ChooseProjectIconActivity chooser =
                next(create, com.obtatro.efaceboard.activity.common.ChooseProjectIconActivity.class);
        RecyclerView icons = chooser.findViewById(R.id.recyclerView);
        // The icon list fills asynchronously; with three icons, position 2 is the last one, and
        // the created project must carry Projects.ICONS[2].
        TestBackend.await(() -> icons.getAdapter().getItemCount() == 3);
        icons.measure(0, 0);
        icons.layout(0, 0, 480, 800);
        icons.findViewHolderForAdapterPosition(2).itemView.performClick();
        chooser.onOptionsItemSelected(new RoboMenuItem(R.id.menu_only_finish_action));
        // The chooser was built on its own, so its result intent is handed to the create screen by
        // hand.
        shadowOf(create).receiveResult(choose, Activity.RESULT_OK, shadowOf(chooser).getResultIntent());
        create.findViewById(R.id.create_button).performClick();
        CreateProjectSuccessActivity success = next(create, CreateProjectSuccessActivity.class);
        Store.Project project = backend.store.projects.values().iterator().next();
        assertEquals("Apollo", project.name);
        assertEquals(Projects.ICONS[2], project.icon);
        assertTrue(create.isFinishing());
        assertEquals("Apollo", text(success, R.id.title_text));
        // The invite code arrives after the success screen is shown, and it must be a key in the
        // store's invites map that points at the new project.
        TestBackend.await(() -> !text(success, R.id.invite_code).isEmpty());
        assertEquals(project, backend.store.invites.get(text(success, R.id.invite_code)));

        success.findViewById(R.id.button_enter_project).performClick();
        ProjectActivity dashboard = next(success, ProjectActivity.class);
        TestBackend.await(() -> "Apollo".equals(text(dashboard, R.id.chat_title)));
        // Right after creation the project has only its main topic, which is not counted as a
        // task, so the count is 0.
        assertEquals("the main topic is no task", "0", text(dashboard, R.id.topic_count));
        Store.Topic main = backend.store.topics.values().iterator().next();
        // A message from a new account is posted to the main topic, and the group message request
        // is run so the dashboard's chat preview can show it.
        backend.store.addMessage(main.id, backend.store.addAccount(null, "Kim").account, "group", "Welcome aboard");
        new com.obtatro.efaceboard.request.message.GroupMessageFactory().execute();
        TestBackend.await(() -> "Welcome aboard".equals(text(dashboard, R.id.chat_message)));

        // Two more topics feed the counters: Fuel ends now and stays open, and Hull has status 4.
        // After the rename refresh the dashboard shows 2 tasks, 1 completed and 1 pending.
        Store.Topic due = backend.store.addTopic("Fuel", project, user);
        due.endTime = System.currentTimeMillis();
        Store.Topic done = backend.store.addTopic("Hull", project, user);
        done.status = 4;
        dashboard.findViewById(R.id.project_name_layout).performClick();
        // Answers the name editor as if it returned "Artemis"; the refresh must also rename the
        // stored project.
        shadowOf(dashboard).receiveResult(shadowOf(dashboard).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_text_tag", "Artemis"));
        TestBackend.await(() -> "Artemis".equals(text(dashboard, R.id.project_name)) && "2".equals(text(dashboard, R.id.topic_count)));
        assertEquals("Artemis", project.name);
        assertEquals("1", text(dashboard, R.id.completed_count));
        assertEquals("1", text(dashboard, R.id.pending_count));
        // Both topics are counted in this week's statistics as 1 and 1, while next week's stays at
        // 0 and 0.
        TestBackend.await(() -> dashboard.getString(R.string.week_statistics_format, 1, 1).equals(text(dashboard, R.id.week_this_count)));
        assertEquals(dashboard.getString(R.string.week_statistics_format, 0, 0), text(dashboard, R.id.week_next_count));

        dashboard.findViewById(R.id.week_this).performClick();
        WeekStatisticsActivity week = next(dashboard, WeekStatisticsActivity.class);
        RecyclerView weekList = week.findViewById(R.id.recyclerView);
        // The week list is awaited until it holds two items.
        TestBackend.await(() -> weekList.getAdapter().getItemCount() == 1 + 1);
        dashboard.findViewById(R.id.all_task).performClick();
        TaskListActivity tasks = next(dashboard, TaskListActivity.class);
        assertEquals("Artemis", tasks.getTitle().toString());
        android.support.v4.view.ViewPager pager = tasks.findViewById(R.id.task_viewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Expected item counts per tab: tab 0 shows both topics, tab 1 shows one, tabs 2 and 3
        // show none, and tab 4 shows one.
        int[] counts = {2, 1, 0, 0, 1};
        // FragmentPagerAdapter tags each page fragment "android:switcher:<pager id>:<position>",
        // which is how each tab's list is found; all five fragments must exist before their counts
        // are read.
        TestBackend.await(() -> tasks.getSupportFragmentManager().getFragments().size() == 5
                && java.util.stream.IntStream.range(0, 5).allMatch(tab -> counts[tab] == ((RecyclerView) tasks.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.task_viewPager + ":" + tab).getView().findViewById(R.id.recyclerView))
                .getAdapter().getItemCount()));
        // The settings menu item must open the project info screen.
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menu_project_setting));
        next(dashboard, ProjectInfoActivity.class);
    }

    @Test
    public void anotherUserJoinsByTheInviteCode() throws Exception {
        Store.Account owner = backend.store.addAccount("13800000122", "Olga");
        // The project and its invite code are put into the store directly, so only the join path
        // is under test.
        Store.Project project = backend.store.addProject("Apollo", 0, owner);
        backend.store.invites.put("22334455", project);
        // Ned, not the owner, is the logged-in user who enters the code.
        Store.Account user = login("13800000123", "Ned", 0);

        EnterInviteCodeActivity enter = Robolectric.buildActivity(EnterInviteCodeActivity.class).setup().get();
        ((EditText) enter.findViewById(R.id.invite_code_editText)).setText("22334455");
        enter.findViewById(R.id.ok_button).performClick();
        ProjectInviteCodeResultActivity result = next(enter, ProjectInviteCodeResultActivity.class);
        assertEquals("Apollo", text(result, R.id.project_name));
        assertEquals("Olga", text(result, R.id.creator));
        // A user who is not yet a member sees the join label on the button.
        assertEquals(result.getString(R.string.name_join), text(result, R.id.join_button));
        result.findViewById(R.id.join_button).performClick();
        ProjectActivity dashboard = next(result, ProjectActivity.class);
        // Joining adds Ned to the project's members and closes the result screen, and the
        // dashboard then loads the project name.
        assertTrue(project.members.contains(user.account));
        assertTrue(result.isFinishing());
        TestBackend.await(() -> "Apollo".equals(text(dashboard, R.id.project_name)));
    }
}
