/*
 * Robolectric test of the finished-tasks and followed-tasks screens. It seeds a team project with
 * tasks in different states and follows one through the flag request. It then opens each screen
 * and checks that exactly one expected title is listed.
 */
package com.obtatro.efaceboard.activity.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.topic.AttentionListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class TaskListScreensTest extends ProjectTest {
    /**
     * Asserts that the screen's list holds exactly one item and returns the text of that item,
     * whose view is itself a TextView.
     */
    private static String onlyRow(Activity screen) {
        RecyclerView tasks = laidOut(screen, R.id.recyclerView);
        assertEquals(1, tasks.getAdapter().getItemCount());
        return ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView).getText().toString();
    }

    @Test
    public void theFinishedAndFollowedTasksScreensListTheirTasks() throws Exception {
        Store.Project project = teamProject("13800000314");
        // Two tasks get status 4, one created by the owner and one by the member. With the owner
        // logged in, the finished screen must list only the owner's task.
        backend.store.addTopic("Print posters", project, owner).status = 4;
        Store.Topic hall = backend.store.addTopic("Book a hall", project, owner);
        backend.store.addTopic("Hire a band", project, member).status = 4;
        loginAs(owner);
        // Sends the flag request with "1" for the hall task and waits until the store lists the
        // owner as a follower. The repositories are loaded only after that, before either screen
        // is built.
        new com.obtatro.efaceboard.request.task.ChangeFlagRequest().execute(hall.id, "1");
        TestBackend.await(() -> hall.followers.contains(owner.account));
        loadRepositories();

        assertEquals("Print posters", onlyRow(Robolectric.buildActivity(FinishedTaskListActivity.class).setup().visible().get()));
        assertEquals("Book a hall", onlyRow(Robolectric.buildActivity(AttentionListActivity.class).setup().visible().get()));
    }
}
