/*
 * Robolectric tests of the task screens: creating a task from a project dashboard, editing it from
 * its detail screen as the owner, the limits a plain member meets, and creating a task in a
 * personal project. Each test seeds the shared test store, logs in, drives the screens through
 * clicks, pickers and dialogs, and then checks both the store's records and the visible views.
 * Private helpers pick contacts, answer date dialogs and find lists inside dialogs. The shared
 * controller lets a test pause and resume the detail screen it opened.
 */
package com.obtatro.efaceboard.activity.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.activity.project.ProjectActivity;
import com.obtatro.efaceboard.activity.topic.CreateTopicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TaskInfoActivityTest extends ProjectTest {
    /** The team's project with the task, if one is named, logged in as its owner or its member. */
    private Store.Project loginToProject(String mobile, boolean asOwner, String task) throws Exception {
        Store.Project project = teamProject(mobile);
        if (task != null) {
            backend.store.addTopic(task, project, owner);
        }
        loginAs(asOwner ? owner : member);
        return project;
    }

    /**
     * Looks a task up by title through every topic in the store and returns the first match. The
     * trailing get throws if no topic has that title, so a test fails at this point when a task
     * was never created.
     */
    private static Store.Topic topic(String title) {
        return backend.store.topics.values().stream().filter(t -> title.equals(t.title)).findFirst().get();
    }

    /**
     * Kept in a field so that a test can later cycle the screen that open built through pause and
     * resume.
     */
    private org.robolectric.android.controller.ActivityController<TaskInfoActivity> controller;

    /**
     * Passes the topic id under "topic_id_tag", builds the activity through setup, makes it
     * visible and remembers its controller.
     */
    private TaskInfoActivity open(Store.Topic topic) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskInfoActivity.class).putExtra("topic_id_tag", topic.id);
        controller = Robolectric.buildActivity(TaskInfoActivity.class, intent).setup().visible();
        return controller.get();
    }

    /**
     * Searches depth first in child order and returns the first RecyclerView found, the view
     * itself included. A view that is not a ViewGroup fails the loop test at once, so a search
     * that reaches no list returns null.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = findList(((ViewGroup) view).getChildAt(i));
            if (list != null) {
                return list;
            }
        }
        return null;
    }

    /**
     * Expects the contact picker to be the screen started from the given activity. It clicks every
     * row whose name label equals the given name, so duplicate names are all selected and rows
     * without a label are skipped. Pressing OK at the end sends the selection back.
     */
    private static void pick(Activity from, String name) throws Exception {
        SelectContactActivity picker = next(from, SelectContactActivity.class);
        RecyclerView rows = laidOut(picker.findViewById(R.id.recyclerView));
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            View row = rows.findViewHolderForAdapterPosition(i).itemView;
            TextView label = row.findViewById(R.id.name);
            if (label != null && name.contentEquals(label.getText())) {
                row.performClick();
            }
        }
        picker.findViewById(R.id.ok_button).performClick();
    }

    /** The dialog fragment that the screen shows, once it shows one. */
    private static DialogFragment shownDialog(FragmentActivity activity) throws Exception {
        // Polls until some fragment is a DialogFragment whose dialog exists and is showing, and
        // only then looks that fragment up.
        TestBackend.await(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(
                fragment -> fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null
                        && ((DialogFragment) fragment).getDialog().isShowing()));
        return (DialogFragment) activity.getSupportFragmentManager().getFragments().stream().filter(
                fragment -> fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog().isShowing()).findFirst().get();
    }

    /**
     * Month is zero based as in Calendar, so Calendar.MARCH is 2.
     */
    private static void pickDate(FragmentActivity activity, int year, int month, int day) throws Exception {
        DialogFragment fragment = shownDialog(activity);
        DatePickerDialog dialog = (DatePickerDialog) fragment.getDialog();
        // Sets the date on the picker and then fires its positive click directly, so the date
        // listener gets the date as if OK had been pressed.
        dialog.updateDate(year, month, day);
        dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
        // Allowing state loss lets the fragment be removed even if the activity has already saved
        // its state, where a plain dismiss would throw.
        fragment.dismissAllowingStateLoss();
    }

    @Test
    public void createsATaskWithAnExecutorAndAnEndDate() throws Exception {
        Store.Project project = loginToProject("13800000131", true, null);
        // A topic with type 1 already exists before the dashboard opens, yet the count below must
        // still read "0". Only the new task raises it to "1".
        backend.store.addTopic("Apollo", project, owner).type = 1;
        org.robolectric.android.controller.ActivityController<ProjectActivity> opened = Robolectric.buildActivity(ProjectActivity.class,
                new Intent().putExtra("project_id_tag", project.id)).setup().visible();
        ProjectActivity dashboard = opened.get();
        TestBackend.await(() -> "0".contentEquals(((TextView) dashboard.findViewById(R.id.topic_count)).getText()));
        dashboard.onOptionsItemSelected(new RoboMenuItem(R.id.menu_project_add));
        CreateTopicActivity create = next(dashboard, CreateTopicActivity.class);
        // Waits for the director field to be filled with the owner's name by default, which is
        // later checked as the new task's directorAccount.
        TestBackend.await(() -> "Olga".contentEquals(((TextView) create.findViewById(R.id.directors_textView)).getText()));
        // Pressing create with an empty title must set an error on the title field instead of
        // creating anything.
        create.findViewById(R.id.create_button).performClick();
        assertEquals(create.getString(R.string.error_task_name_not_null),
                ((TextInputLayout) create.findViewById(R.id.title_textInputLayout)).getError().toString());

        ((EditText) create.findViewById(R.id.title_editText)).setText("Fuel");
        create.findViewById(R.id.end_time_layout).performClick();
        // Next year keeps the chosen end date in the future.
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(create, nextYear, Calendar.MARCH, 3);
        // The executor list's first item opens the contact picker. After one contact is picked,
        // the list holds that entry plus one more.
        laidOut(create.findViewById(R.id.executor_list)).findViewHolderForAdapterPosition(0).itemView.performClick();
        pick(create, "Mia");
        TestBackend.await(() -> laidOut(create.findViewById(R.id.executor_list)).getAdapter().getItemCount() == 1 + 1);
        create.findViewById(R.id.create_button).performClick();

        TaskInfoActivity task = next(create, TaskInfoActivity.class);
        Store.Topic topic = topic("Fuel");
        assertTrue(topic.executors.contains(member.account));
        assertEquals(owner.account, topic.directorAccount);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(topic.endTime);
        assertEquals(nextYear, end.get(Calendar.YEAR));
        assertEquals(Calendar.MARCH, end.get(Calendar.MONTH));
        assertEquals("Fuel", ((TextView) task.findViewById(R.id.task_name)).getText().toString());
        TestBackend.await(() -> "1".contentEquals(((TextView) dashboard.findViewById(R.id.topic_count)).getText()));
        // The dashboard was built outside open, so this test has to shut it down itself.
        opened.pause().stop().destroy();
    }

    @Test
    public void theOwnerEditsStartsPausesAndDeletesATask() throws Exception {
        loginToProject("13800000132", true, "Hull");
        Store.Topic topic = topic("Hull");
        TaskInfoActivity task = open(topic);

        task.findViewById(R.id.task_name_layout).performClick();
        // Answers the rename screen that the click started, as if it had returned the new name
        // under "result_text_tag".
        shadowOf(task).receiveResult(shadowOf(task).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("result_text_tag", "Hull plates"));
        TestBackend.await(() -> "Hull plates".contentEquals(((TextView) task.findViewById(R.id.task_name)).getText()));
        assertEquals("Hull plates", topic.title);

        task.findViewById(R.id.end_time_layout).performClick();
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        pickDate(task, nextYear, Calendar.JANUARY, 15);
        // Waits until the picked date has been saved as a nonzero end time.
        TestBackend.await(() -> topic.endTime != 0);
        Calendar end = Calendar.getInstance();
        end.setTimeInMillis(topic.endTime);
        assertEquals("a date in January is a date", Calendar.JANUARY, end.get(Calendar.MONTH));

        task.findViewById(R.id.label_layout).performClick();
        // The label colours sit in a list inside the dialog's window, so they are found by
        // searching its decor view. The fourth entry must store "#43a047".
        RecyclerView colors = laidOut(findList(shownDialog(task).getDialog().getWindow().getDecorView()));
        colors.findViewHolderForAdapterPosition(3).itemView.performClick();
        TestBackend.await(() -> "#43a047".equals(topic.labelColor));

        task.findViewById(R.id.flag_switch).performClick();
        TestBackend.await(() -> topic.followers.contains(owner.account));

        // The first press moves the status to 1 and relabels the button as pause, with no dialog.
        // Each later press asks for confirmation: the next goes to 2 and shows continue, and the
        // one after returns to 1.
        task.findViewById(R.id.status_button).performClick();
        TestBackend.await(() -> topic.status == 1
                && task.getString(R.string.name_topic_pause).contentEquals(((TextView) task.findViewById(R.id.status_button)).getText()));
        task.findViewById(R.id.status_button).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> topic.status == 2
                && task.getString(R.string.name_topic_continue).contentEquals(((TextView) task.findViewById(R.id.status_button)).getText()));
        task.findViewById(R.id.status_button).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> topic.status == 1);

        RecyclerView executors = laidOut(task.findViewById(R.id.recyclerView));
        // The executor list is tapped with a synthetic down and up at (10, 10). The main looper is
        // then run for up to one second, so work posted by the touch runs before pick expects the
        // contact picker.
        long now = android.os.SystemClock.uptimeMillis();
        executors.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        executors.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 10, 10, 0));
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        pick(task, "Mia");
        TestBackend.await(() -> topic.executors.contains(member.account));
        // Puts the screen through pause and resume before the director is changed.
        controller.pause().resume();

        task.findViewById(R.id.directors_layout).performClick();
        pick(task, "Mia");
        TestBackend.await(() -> member.account.equals(topic.directorAccount));

        // Deleting after confirmation must close the screen and remove the topic from the store.
        task.findViewById(R.id.delete_button).performClick();
        awaitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(task::isFinishing);
        assertTrue(!backend.store.topics.containsKey(topic.id));
    }

    @Test
    public void aMemberWithoutTheRightIsToldSo() throws Exception {
        // Logs in as the member, who did not create the task.
        loginToProject("13800000133", false, "Hull");
        TaskInfoActivity task = open(topic("Hull"));
        // The member gets no status button, and a tap on the name only shows a toast and starts no
        // screen.
        assertEquals(View.GONE, task.findViewById(R.id.status_button).getVisibility());
        task.findViewById(R.id.task_name_layout).performClick();
        assertEquals(task.getString(R.string.prompt_no_permission_change_topic), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(task).getNextStartedActivity());
    }

    @Test
    public void withoutATeamTheNewTaskHasNoDefaultDirector() throws Exception {
        // This account has only a personal project, with no team around it.
        Store.Account solo = backend.store.addAccount("13800000134", "Sol");
        Store.Project project = backend.store.addProject("Garden", Store.PERSONAL_TEAM, solo);
        loginAs(solo);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateTopicActivity.class).putExtra("project_id_tag", project.id);
        CreateTopicActivity create = Robolectric.buildActivity(CreateTopicActivity.class, intent).setup().visible().get();
        // There is no change to wait for when the director stays empty. A fixed sleep plus
        // draining the main looper gives any background load time to finish before the field is
        // checked.
        Thread.sleep(500);
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("", ((TextView) create.findViewById(R.id.directors_textView)).getText().toString());
        ((EditText) create.findViewById(R.id.title_editText)).setText("Weed");
        create.findViewById(R.id.create_button).performClick();
        next(create, TaskInfoActivity.class);
        // The task is created with a null director.
        assertEquals(null, topic("Weed").directorAccount);
    }
}
