package com.obtatro.efaceboard.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.project.ProjectActivity;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.fragment.board.phone.PortraitMeetingFragment;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import app.egl.thread.WhiteBoardManager;
import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest extends ProjectTest {
    /** The project's main topic, which holds its meetings, with both members in it. */
    private Store.Topic mainTopic(Store.Project project) {
        Store.Topic main = backend.store.addTopic("Apollo", project, owner);
        main.type = 1;
        main.members.add(member.account);
        return main;
    }

    /** Logs the account in, also to the whiteboard, as the start does. */
    private static void enter(Store.Account account) throws Exception {
        loginAs(account);
        WhiteBoardAPI.login(account.account, account.token);
    }

    private static MeetingViewModel model(MeetingPhoneActivity room) {
        return ViewModelProviders.of(room).get(MeetingViewModel.class);
    }

    private static void touch(View board, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theOwnerOpensTheMeetingFromTheDashboardDrawsAndLeaves() throws Exception {
        Store.Project project = teamProject("13800000301");
        Store.Topic main = mainTopic(project);
        enter(owner);
        ProjectActivity dashboard = Robolectric.buildActivity(ProjectActivity.class,
                new Intent().putExtra("project_id_tag", project.id)).setup().visible().get();
        TestBackend.await(() -> dashboard.findViewById(R.id.chat_layout).performClick()
                && shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MeetingPhoneActivity.class.getName(), open.getComponent().getClassName());
        ActivityController<MeetingPhoneActivity> opened = Robolectric.buildActivity(MeetingPhoneActivity.class, open).setup().visible();
        MeetingPhoneActivity room = opened.get();
        Fragment board = room.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("a meeting, held upright", board instanceof PortraitMeetingFragment);
        TestBackend.await(() -> main.attendees.contains(owner.account) && model(room).whiteBoardModel.getMeeting() != null);
        assertTrue(model(room).whiteBoardModel.getMeeting().active);
        TestBackend.await(() -> main.id.equals(WhiteBoardManager.instance.roomId));

        View surface = room.findViewById(R.id.white_board_main);
        touch(surface, MotionEvent.ACTION_DOWN, 20, 20);
        touch(surface, MotionEvent.ACTION_MOVE, 60, 40);
        touch(surface, MotionEvent.ACTION_UP, 80, 60);
        TestBackend.await(() -> model(room).pageListLiveData.getValue() != null
                && model(room).pageListLiveData.getValue().get(0).widgetCount == 1);

        room.findViewById(R.id.action_magnifier).performClick();
        TestBackend.await(() -> room.findViewById(R.id.magnifier_layout).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.action_magnifier).performClick();
        TestBackend.await(() -> room.findViewById(R.id.magnifier_layout).getVisibility() == View.GONE);

        room.findViewById(R.id.action_screen_shot).performClick();
        Intent capture = shadowOf(room).getNextStartedActivityForResult().intent;
        assertTrue("the screenshot asks to capture the screen", capture.filterEquals(
                room.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent()));

        room.onBackPressed();
        awaitDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(room::isFinishing);
        opened.pause().stop().destroy();
        TestBackend.await(() -> !main.attendees.contains(owner.account));
        assertFalse(main.id.equals(WhiteBoardManager.instance.roomId));
    }
}
