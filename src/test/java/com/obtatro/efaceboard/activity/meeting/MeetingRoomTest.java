/*
 * Runs the phone meeting room end to end against the fake backend. It covers opening the room from
 * the project dashboard, drawing and paging on the whiteboard, member rights, passing reviews,
 * speaking requests, the voice and video call, and the room chat. Tests sign in with enter, open a
 * MeetingPhoneActivity through an ActivityController, and then wait on the store, the view model
 * or WhiteBoardManager.instance, whose roomId shows which room the whiteboard has joined. A Peer
 * joins the call channel as a second device and reports, by uid, what it sees of the owner. Each
 * test tears its controllers down through pause, stop and destroy.
 */
package com.obtatro.efaceboard.activity.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.projection.MediaProjectionManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.project.ProjectActivity;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.fragment.board.component.VideoCallFragment;
import com.obtatro.efaceboard.fragment.board.phone.LandscapeMeetingFragment;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.Collections;

import app.egl.thread.WhiteBoardManager;
import backend.Store;
import io.agora.rtc.Peer;
import support.MeetingTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class MeetingRoomTest extends MeetingTest {
    /**
     * Sends one touch straight to dispatchTouchEvent, with the same down time and event time and
     * no meta state. A down, a move and an up made this way count as one stroke, as the widget
     * count below shows.
     */
    private static void touch(View board, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        board.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void theOwnerOpensTheMeetingFromTheDashboardDrawsAndLeaves() throws Exception {
        Store.Project project = teamProject("13800000301");
        Store.Topic main = mainTopic(project);
        enter(owner);
        // The landscape qualifier is set before the dashboard is built, so the room opened from it
        // uses the landscape meeting fragment checked below.
        RuntimeEnvironment.setQualifiers("+land");
        ProjectActivity dashboard = Robolectric.buildActivity(ProjectActivity.class,
                new Intent().putExtra("project_id_tag", project.id)).setup().visible().get();
        TestBackend.await(() -> "Apollo".equals(((TextView) dashboard.findViewById(R.id.chat_title)).getText().toString()));
        dashboard.findViewById(R.id.chat_layout).performClick();
        // Robolectric records started activities without launching them. peek waits without
        // consuming the intent, and getNextStartedActivity then takes it.
        TestBackend.await(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        Intent open = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(MeetingPhoneActivity.class.getName(), open.getComponent().getClassName());
        // Builds the room by hand from the recorded intent and keeps its controller for the
        // teardown at the end.
        ActivityController<MeetingPhoneActivity> opened = Robolectric.buildActivity(MeetingPhoneActivity.class, open).setup().visible();
        MeetingPhoneActivity room = opened.get();
        Fragment board = room.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue("a meeting, held sideways", board instanceof LandscapeMeetingFragment);
        // Joining shows in three places: the topic's attendees, the model's loaded meeting (which
        // must be active), and the whiteboard's room id.
        TestBackend.await(() -> main.attendees.contains(owner.account) && model(room).whiteBoardModel.getMeeting() != null);
        assertTrue(model(room).whiteBoardModel.getMeeting().active);
        TestBackend.await(() -> main.id.equals(WhiteBoardManager.instance.roomId));

        View surface = room.findViewById(R.id.white_board_main);
        touch(surface, MotionEvent.ACTION_DOWN, 20, 20);
        touch(surface, MotionEvent.ACTION_MOVE, 60, 40);
        touch(surface, MotionEvent.ACTION_UP, 80, 60);
        TestBackend.await(() -> model(room).pageListLiveData.getValue() != null
                && model(room).pageListLiveData.getValue().get(0).widgetCount == 1);

        TextView page = room.findViewById(R.id.action_now_page_text);
        // The page text reads current page over total pages. A new page gives 2/2, and going back
        // gives 1/2.
        room.findViewById(R.id.action_new_page).performClick();
        TestBackend.await(() -> "2/2".equals(page.getText().toString()));
        room.findViewById(R.id.action_pre_page).performClick();
        TestBackend.await(() -> "1/2".equals(page.getText().toString()));
        room.findViewById(R.id.action_all_page).performClick();
        // Idling the main looper lets the page list dialog show before it is read. Its items are
        // zero-based, so item 1 is the second page and brings back 2/2.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog pages = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(2, pages.getListView().getCount());
        shadowOf(pages.getListView()).performItemClick(1);
        TestBackend.await(() -> "2/2".equals(page.getText().toString()));

        // The magnifier button toggles the magnifier layout between visible and gone.
        room.findViewById(R.id.action_magnifier).performClick();
        TestBackend.await(() -> room.findViewById(R.id.magnifier_layout).getVisibility() == View.VISIBLE);
        room.findViewById(R.id.action_magnifier).performClick();
        TestBackend.await(() -> room.findViewById(R.id.magnifier_layout).getVisibility() == View.GONE);

        // The screenshot button starts the system screen-capture request for a result.
        // filterEquals compares action, data, type, component and categories, but not extras.
        room.findViewById(R.id.action_screen_shot).performClick();
        Intent capture = shadowOf(room).getNextStartedActivityForResult().intent;
        assertTrue("the screenshot asks to capture the screen", capture.filterEquals(
                room.getSystemService(MediaProjectionManager.class).createScreenCaptureIntent()));

        // Back asks for confirmation first, and only the positive button finishes the room.
        room.onBackPressed();
        awaitDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(room::isFinishing);
        // Once destroyed, the owner is off the attendee list and the whiteboard no longer holds
        // this room.
        opened.pause().stop().destroy();
        TestBackend.await(() -> !main.attendees.contains(owner.account));
        assertFalse(main.id.equals(WhiteBoardManager.instance.roomId));
    }

    /** Olga holds the topic's meeting; Mia opens its room, which has loaded the meeting. */
    private ActivityController<MeetingPhoneActivity> memberInHeldMeeting(Store.Topic main) throws Exception {
        // A start time and an attendee make the owner's meeting already held before the member
        // signs in.
        main.meetingStart = System.currentTimeMillis();
        main.attendees.add(owner.account);
        enter(member);
        ActivityController<MeetingPhoneActivity> opened = openRoom(main);
        // Returns only once the model has the meeting, so callers can read its rights at once.
        TestBackend.await(() -> model(opened.get()).whiteBoardModel.getMeeting() != null);
        return opened;
    }

    @Test
    public void aMemberMayNotWriteWhileTheMeetingIsHeld() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000302"));
        ActivityController<MeetingPhoneActivity> opened = memberInHeldMeeting(main);
        MeetingPhoneActivity room = opened.get();
        // The member lacks the right checked here, and the room hides the tool bar to match.
        assertFalse(model(room).whiteBoardModel.getMeeting().rights.hasRight(4));
        TestBackend.await(() -> main.id.equals(WhiteBoardManager.instance.roomId));
        assertEquals("no tool bar", View.GONE, room.findViewById(R.id.action_fragment).getVisibility());

        View surface = room.findViewById(R.id.white_board_main);
        touch(surface, MotionEvent.ACTION_DOWN, 20, 20);
        touch(surface, MotionEvent.ACTION_UP, 80, 60);
        // Queues an empty task on the whiteboard executor and blocks on it, giving the touches
        // time to be handled there before the widget count is read. The count must stay 0.
        WhiteBoardManager.instance.executor.submit(() -> { }).get();
        assertEquals("the touches did not draw", 0, model(room).pageListLiveData.getValue().get(0).widgetCount);
        opened.pause().stop().destroy();
    }

    @Test
    public void aJobReviewIsPassedOnToThePickedApprover() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000303"));
        // Two reviews name the member as a leader. Review is an inner class, so each one is
        // created through the store instance.
        Store.Review review = backend.store.new Review("Hull plan", owner.account);
        review.leaders.add(member.account);
        backend.store.reviews.add(review);
        Store.Review paint = backend.store.new Review("Hull paint", owner.account);
        paint.leaders.add(member.account);
        backend.store.reviews.add(paint);
        enter(owner);
        ActivityController<MeetingPhoneActivity> opened = openRoom(main);
        MeetingPhoneActivity room = opened.get();
        // The review badge shows once the room has loaded, and a review dialog is already up.
        TestBackend.await(() -> room.findViewById(R.id.review_img) != null
                && room.findViewById(R.id.review_img).getVisibility() == View.VISIBLE);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // The badge's view is made again, as when its board comes back from the back stack.
        Fragment badge = room.getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().findFragmentById(R.id.job_review_layout);
        // commitNow runs each step at once, so after attach the badge's view has been rebuilt
        // before the dialog is read. The first review's dialog must still be showing.
        badge.getFragmentManager().beginTransaction().detach(badge).commitNow();
        badge.getFragmentManager().beginTransaction().attach(badge).commitNow();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Hull plan", ((TextView) dialog.findViewById(R.id.review_title)).getText().toString());
        pass(room, dialog);
        // Passing sets the review's approvers to exactly the one person picked.
        TestBackend.await(() -> review.approvers != null);
        assertEquals(Collections.singletonList(member.account), review.approvers);

        // Once the first review is answered, the dialog for the second one comes up.
        TestBackend.await(() -> "Hull paint".contentEquals(((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.review_title)).getText()));
        pass(room, ShadowAlertDialog.getLatestAlertDialog());
        opened.pause().stop().destroy();
        // The second answer goes out with the room already destroyed. The wait needs both
        // approvers set and at least half a second passed.
        long answered = System.currentTimeMillis() + 500;
        TestBackend.await(() -> paint.approvers != null && System.currentTimeMillis() > answered);
    }

    /** Passes the review on to the first one that the picker lists. */
    private static void pass(MeetingPhoneActivity room, AlertDialog dialog) {
        dialog.findViewById(R.id.review_pass).performClick();
        Intent pick = shadowOf(room).getNextStartedActivityForResult().intent;
        SelectPassPeopleActivity picker = Robolectric.buildActivity(SelectPassPeopleActivity.class, pick).setup().visible().get();
        RecyclerView people = laidOut(picker, R.id.recyclerView);
        people.findViewHolderForAdapterPosition(0).itemView.performClick();
        picker.findViewById(R.id.ok_button).performClick();
        shadowOf(room).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void theHostLetsAMemberSpeakMakesThemPresenterMutesAndRemovesThem() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000304"));
        // Sets up a held meeting with the member present and a pending application to speak, keyed
        // by the member's account.
        main.meetingStart = System.currentTimeMillis();
        main.attendees.add(member.account);
        main.applications.put(member.account, 77L);
        enter(owner);
        ActivityController<MeetingPhoneActivity> opened = openRoom(main);
        MeetingPhoneActivity room = opened.get();
        RecyclerView members = room.findViewById(R.id.meeting_member_fragment);
        // The list holds two people plus one extra row, which opens the contact picker at the end
        // of this test.
        TestBackend.await(() -> members.getAdapter().getItemCount() == 2 + 1);
        laidOut(members);
        // Each member row's item view is itself a TextView holding the name, and the host is
        // listed first.
        assertEquals("the host first", "Olga", ((TextView) members.findViewHolderForAdapterPosition(0).itemView).getText().toString());

        // Tapping the member's row opens a popup whose buttons act on that member. Each action is
        // confirmed in the store before the next one.
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Mia", ((TextView) popup.findViewById(R.id.member_name)).getText().toString());
        popup.findViewById(R.id.member_grant).performClick();
        // Granting the floor makes the member a speaker and clears the pending application.
        TestBackend.await(() -> main.speakers.contains(member.account) && main.applications.isEmpty());
        popup.findViewById(R.id.member_presenter).performClick();
        TestBackend.await(() -> member.account.equals(main.presenter));
        popup.findViewById(R.id.member_toggle_state).performClick();
        TestBackend.await(() -> main.muted.contains(member.account));
        popup.findViewById(R.id.member_kick).performClick();
        awaitDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Each of the four actions answers with a toast; the kick's comes before the room closes.
        TestBackend.await(() -> !main.attendees.contains(member.account) && ShadowToast.shownToastCount() == 4);

        // The last row starts the meeting contact picker, handing on a MeetingState whose room is
        // this topic.
        members.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent add = shadowOf(room).getNextStartedActivity();
        assertEquals(SelectMeetingContactActivity.class.getName(), add.getComponent().getClassName());
        assertEquals(main.id, ((com.obtatro.efaceboard.architecture.binding.MeetingState) add.getParcelableExtra("meeting_tag")).roomId);
        opened.pause().stop().destroy();
    }

    @Test
    public void aMemberAppliesToSpeakAndTakesTheFloorOnceTheHostOpensTheMeeting() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000305"));
        ActivityController<MeetingPhoneActivity> opened = memberInHeldMeeting(main);
        MeetingPhoneActivity room = opened.get();
        // A member sees the apply button but not the host's permission switch.
        assertEquals(View.VISIBLE, room.findViewById(R.id.apply_speak).getVisibility());
        assertEquals("only the host has the switch", View.GONE, room.findViewById(R.id.permission_switch).getVisibility());
        room.findViewById(R.id.apply_speak).performClick();
        // Applying needs a confirmation. The applying toast and the stored application then show
        // that it went through.
        awaitDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.await(() -> room.getString(R.string.prompt_applying).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.applications.containsKey(member.account));
        // Each room is destroyed before enter switches accounts.
        opened.pause().stop().destroy();

        enter(owner);
        ActivityController<MeetingPhoneActivity> hosted = openRoom(main);
        MeetingPhoneActivity host = hosted.get();
        TestBackend.await(() -> model(host).whiteBoardModel.getMeeting() != null);
        assertEquals(View.VISIBLE, host.findViewById(R.id.permission_switch).getVisibility());
        ((android.widget.CompoundButton) host.findViewById(R.id.permission_switch)).setChecked(true);
        TestBackend.await(() -> main.open && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        assertEquals(host.getString(R.string.prompt_meeting_permission), ((TextView) shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow().getContentView().findViewById(R.id.popup_content)).getText().toString());
        hosted.pause().stop().destroy();

        enter(member);
        ActivityController<MeetingPhoneActivity> again = openRoom(main);
        TestBackend.await(() -> model(again.get()).whiteBoardModel.getMeeting() != null);
        // Once the meeting is open, the member's request to speak makes them a speaker with no
        // host action.
        again.get().findViewById(R.id.request_speak).performClick();
        TestBackend.await(() -> main.speakers.contains(member.account));
        again.pause().stop().destroy();
    }

    @Test
    public void theRoomShowsTheNetworkBannerUntilTheWhiteboardLogsInAgain() throws Exception {
        Store.Project project = teamProject("13800000306");
        Store.Topic main = mainTopic(project);
        enter(owner);
        ActivityController<MeetingPhoneActivity> opened = openRoom(main);
        MeetingPhoneActivity room = opened.get();
        TestBackend.await(() -> main.attendees.contains(owner.account) && main.id.equals(WhiteBoardManager.instance.roomId));
        TextView banner = room.findViewById(R.id.network_text);
        // Fires the whiteboard's disconnect callback with a code and a reason. The banner first
        // shows the overload text and then hides again by itself.
        WhiteBoardAPI.onDisconnect(9, "overload");
        TestBackend.await(() -> room.getString(R.string.prompt_server_overload).contentEquals(banner.getText()));
        TestBackend.await(() -> banner.getVisibility() == View.GONE);
        opened.pause().stop().destroy();
    }

    /**
     * Set by ownerInCallWithMember and torn down by the test that called it.
     */
    private ActivityController<MeetingPhoneActivity> callRoom;

    /** Olga in the topic's room and its call, with Mia's device joining the call. */
    private Peer ownerInCallWithMember(Store.Topic main) throws Exception {
        // The microphone is granted up front so the room can join the call without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        enter(owner);
        callRoom = openRoom(main);
        MeetingViewModel model = model(callRoom.get());
        TestBackend.await(() -> model.appRtcClient != null && model.appRtcClient.isInCall());
        Peer mia = new Peer();
        // The peer joins the channel named by the topic id, using the member's uid from the store.
        // The room's user map then lists it under the member's account.
        mia.engine.joinChannel("", main.id, "", backend.store.rtcUids.get(member.account));
        TestBackend.await(() -> model.appRtcClient.getUsers().containsKey(member.account));
        return mia;
    }

    /** Answers the room's next permission request, of the given permission, as a device does. */
    private static void answer(ActivityController<MeetingPhoneActivity> room, String permission, int result) {
        // The permission request arrives as the next started activity, and its first permission
        // name must match.
        Intent request = shadowOf(room.get()).getNextStartedActivity();
        assertEquals(permission, request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);
        // The room is paused while answering, as a permission dialog would cover it. A grant is
        // written to the shadow application before the result and the resume, so checks made at
        // either point see it.
        room.pause();
        if (result == PackageManager.PERMISSION_GRANTED) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission);
        }
        shadowOf(room.get()).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[]{permission})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{result}));
        room.resume();
    }

    @Test
    public void theCallJoinsOnlyOnceTheMicrophoneIsAllowed() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000319"));
        Peer mia = new Peer();
        // The peer joins first with a fixed uid, so its others set shows whether the owner ever
        // joins.
        mia.engine.joinChannel("", main.id, "", 99);
        enter(owner);
        ActivityController<MeetingPhoneActivity> opened = openRoom(main);
        MeetingViewModel model = model(opened.get());
        TestBackend.await(() -> model.whiteBoardModel.getMeeting() != null && model.appRtcClient != null);
        // The storage request shows first; the call bar's microphone request is asked after it.
        answer(opened, Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
        // Sleeping and then idling the main looper gives any pending join time to happen before
        // the negative checks.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no call before the microphone is allowed", model.appRtcClient.isInCall() || !mia.others.isEmpty());
        answer(opened, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_DENIED);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("no call after a refusal", model.appRtcClient.isInCall() || !mia.others.isEmpty());
        // After a refusal the room starts no further request on its own.
        assertEquals(null, shadowOf(opened.get()).peekNextStartedActivity());

        // Back in the room later, it asks again.
        opened.pause().stop().restart().resume();
        answer(opened, Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
        TestBackend.await(() -> model.appRtcClient.isInCall() && mia.others.contains(backend.store.rtcUids.get(owner.account)));
        opened.pause().stop().destroy();
        mia.engine.leaveChannel();
    }

    @Test
    public void theCallBarTurnsTheMicVideoAndAudioRouteAsTheOthersHearIt() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000306"));
        Peer mia = ownerInCallWithMember(main);
        MeetingPhoneActivity room = callRoom.get();
        // The peer reports the owner's mic and video states keyed by this uid.
        int olga = backend.store.rtcUids.get(owner.account);

        ImageView mic = room.findViewById(R.id.icon_mic);
        // The mic icon is selected while the mic is on, and the peer's view of the owner's mic
        // follows each tap.
        mic.performClick();
        assertTrue(mic.isSelected());
        TestBackend.await(() -> Boolean.TRUE.equals(mia.micOn.get(olga)));
        mic.performClick();
        TestBackend.await(() -> Boolean.FALSE.equals(mia.micOn.get(olga)));
        assertFalse(mic.isSelected());

        ImageView video = room.findViewById(R.id.icon_video);
        video.performClick();
        TestBackend.await(() -> Boolean.TRUE.equals(mia.videoOn.get(olga)) && video.isSelected());
        // Turning video off goes through a popup list, and its first item is tapped.
        video.performClick();
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.performItemClick(null, 0, 0);
        TestBackend.await(() -> Boolean.FALSE.equals(mia.videoOn.get(olga)) && !video.isSelected());

        ImageView audio = room.findViewById(R.id.icon_audio);
        // One tap sets the audio route icon to drawable level 1 and shows the hands-free-off
        // toast.
        audio.performClick();
        assertEquals(1, audio.getDrawable().getLevel());
        assertEquals(room.getString(R.string.prompt_hands_free_off), ShadowToast.getTextOfLatestToast());

        callRoom.pause().stop().destroy();
        // Destroying the room takes the owner out of the call as the peer sees it.
        TestBackend.await(() -> !mia.others.contains(olga));
        mia.engine.leaveChannel();
    }

    @Test
    public void theVideoCallShowsTheOthersInTheStripAsTheyComeAndGoUntilItEnds() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000307"));
        Peer mia = ownerInCallWithMember(main);
        int olga = backend.store.rtcUids.get(owner.account);
        ActivityController<VideoCallActivity> opened = Robolectric.buildActivity(VideoCallActivity.class).setup().visible();
        VideoCallActivity call = opened.get();
        VideoCallFragment screen = (VideoCallFragment) call.getSupportFragmentManager().findFragmentById(R.id.video_call_fragment);
        // Before any swap, the first child of the fragment's view is a SurfaceView, and the strip
        // holds the one other caller.
        assertTrue("the own video fills the screen", ((ViewGroup) screen.getView()).getChildAt(0) instanceof SurfaceView);
        RecyclerView strip = laidOut(call, R.id.video_pipe_recyclerView);
        assertEquals(1, strip.getAdapter().getItemCount());

        // A strip tap swaps that caller with the full-screen user, and a second tap swaps back to
        // the owner. The strip is laid out again in between so its row is bound afresh.
        strip.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals("Mia full screen, the user in the strip", member.account, VideoCallFragment.getCurrentUser(screen).id);
        laidOut(strip).findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(owner.account, VideoCallFragment.getCurrentUser(screen).id);

        // The strip follows the peer leaving the channel and joining it again.
        mia.engine.leaveChannel();
        TestBackend.await(() -> strip.getAdapter().getItemCount() == 0);
        mia.engine.joinChannel("", main.id, "", backend.store.rtcUids.get(member.account));
        TestBackend.await(() -> strip.getAdapter().getItemCount() == 1);

        call.findViewById(R.id.mic).performClick();
        TestBackend.await(() -> Boolean.TRUE.equals(mia.micOn.get(olga)) && call.findViewById(R.id.mic).isSelected());
        // Ending the call finishes the screen at once and takes the owner off the channel.
        call.findViewById(R.id.call_end).performClick();
        assertTrue(call.isFinishing());
        TestBackend.await(() -> !mia.others.contains(olga));
        mia.engine.leaveChannel();
        opened.pause().stop().destroy();

        ActivityController<VideoCallActivity> again = Robolectric.buildActivity(VideoCallActivity.class).setup().visible();
        // A second call screen closes when it receives the forced_to_kick_out broadcast.
        BroadcastHelper.send("forced_to_kick_out");
        TestBackend.await(again.get()::isFinishing);
        again.pause().stop().destroy();
        // The room opened by ownerInCallWithMember is closed last.
        callRoom.pause().stop().destroy();
    }

    /**
     * Types the text into the chat input and taps send.
     */
    private static void say(Dialog chat, String text) {
        ((EditText) chat.findViewById(R.id.chat_input)).setText(text);
        chat.findViewById(R.id.chat_send).performClick();
    }

    @Test
    public void sendingAMessageOpensTheRoomWithItsChat() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000313"));
        enter(owner);
        connectIm(owner);
        // With the IM connection made first, this room opens showing a chat dialog that contains
        // the message list.
        ActivityController<MeetingPhoneActivity> opened = openRoom(main, 12);
        TestBackend.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.chat_messages) != null);
        opened.pause().stop().destroy();
        disconnectIm();
    }

    @Test
    public void twoMembersChatInTheTopicsRoom() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000308"));
        @SuppressWarnings("unchecked")
        ActivityController<MeetingPhoneActivity>[] room = new ActivityController[1];
        Dialog olgas = chatAs(owner, main, room);
        RecyclerView messages = laidOut(olgas.findViewById(R.id.chat_messages));
        // Blank input is dropped before sending, so the list stays empty.
        say(olgas, "   ");
        assertEquals("a blank line is not sent", 0, messages.getAdapter().getItemCount());
        say(olgas, "Hello");
        // The message is listed at once. The wait below holds until its row reaches full opacity.
        assertEquals("shown as pending", 1, messages.getAdapter().getItemCount());
        TestBackend.await(() -> laidOut(messages).findViewHolderForAdapterPosition(0).itemView.getAlpha() == 1f);
        // The backend store now holds the sent text as its first message.
        assertEquals("Hello", backend.store.messages.get(0).text);
        room[0].pause().stop().destroy();
        disconnectIm();

        // The member, in a fresh room, loads the owner's earlier message along with the sender's
        // name.
        Dialog mias = chatAs(member, main, room);
        RecyclerView list = laidOut(mias.findViewById(R.id.chat_messages));
        TestBackend.await(() -> list.getAdapter().getItemCount() == 1);
        laidOut(list);
        assertEquals("Olga", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.name)).getText().toString());
        say(mias, "Hi Olga");
        TestBackend.await(() -> list.getAdapter().getItemCount() == 2);
        // A message put straight into the store, rather than sent through the dialog, appears
        // after the main looper's clock is advanced by three seconds.
        backend.store.addMessage(main.id, owner.account, "text", "Still there?");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TestBackend.await(() -> list.getAdapter().getItemCount() == 3);
        room[0].pause().stop().destroy();
        disconnectIm();
    }
}
