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

@RunWith(RobolectricTestRunner.class)
public class TaskListScreensTest extends ProjectTest {
    private static String onlyRow(Activity screen) {
        RecyclerView tasks = laidOut(screen, R.id.recyclerView);
        assertEquals(1, tasks.getAdapter().getItemCount());
        return ((TextView) tasks.findViewHolderForAdapterPosition(0).itemView).getText().toString();
    }

    @Test
    public void theFinishedAndFollowedTasksScreensListTheirTasks() throws Exception {
        Store.Project project = teamProject("13800000314");
        backend.store.addTopic("Print posters", project, owner).status = 4;
        backend.store.addTopic("Book a hall", project, owner).followers.add(owner.account);
        backend.store.addTopic("Hire a band", project, member).status = 4;
        loginAs(owner);

        assertEquals("Print posters", onlyRow(Robolectric.buildActivity(FinishedTaskListActivity.class).setup().visible().get()));
        assertEquals("Book a hall", onlyRow(Robolectric.buildActivity(AttentionListActivity.class).setup().visible().get()));
    }
}
