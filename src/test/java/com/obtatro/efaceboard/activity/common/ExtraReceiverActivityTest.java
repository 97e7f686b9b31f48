/*
 * Robolectric tests of the screen that receives other apps' intents: it passes each one on and
 * opens the splash screen, and the shared file or invite code it carried is acted on later, once a
 * chat opens or the main screen shows.
 */
package com.obtatro.efaceboard.activity.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity;
import com.obtatro.efaceboard.activity.project.ProjectInviteCodeResultActivity;
import com.obtatro.efaceboard.im.activity.ImViewFileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import backend.Store;
import support.MeetingTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ExtraReceiverActivityTest extends MeetingTest {
    /** Another app hands the intent to the app; the screen passes it on, opens the splash and closes. */
    private static void receive(Intent intent) {
        ExtraReceiverActivity receiver = Robolectric.buildActivity(ExtraReceiverActivity.class, intent).setup().get();
        assertTrue(receiver.isFinishing());
        // The receiver finishes at once, and the next activity it started is the splash screen.
        assertEquals(SplashActivity.class.getName(), shadowOf(receiver).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSharedFileGoesToTheNextChatOpenedAndOpensFromIt() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000309"));
        File shared = new File(RuntimeEnvironment.getApplication().getCacheDir(), "plan.txt");
        Files.write(shared.toPath(), "fuel, hull".getBytes(UTF_8));
        // A send intent with no stream goes through the receiver as well; only the second one
        // carries the file's Uri.
        receive(new Intent(Intent.ACTION_SEND));
        receive(new Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_STREAM, Uri.fromFile(shared)));

        @SuppressWarnings("unchecked")
        ActivityController<MeetingPhoneActivity>[] room = new ActivityController[1];
        Dialog chat = chatAs(owner, main, room);
        // The file reaches the backend under its own name with its bytes unchanged.
        TestBackend.await(() -> backend.store.files.containsKey("plan.txt"));
        assertEquals("fuel, hull", new String(backend.store.files.get("plan.txt"), UTF_8));
        RecyclerView messages = laidOut(chat.findViewById(R.id.chat_messages));
        // The shared file becomes the chat's single message row, titled with the file name.
        TestBackend.await(() -> messages.getAdapter().getItemCount() == 1);
        View row = laidOut(messages).findViewHolderForAdapterPosition(0).itemView;
        assertEquals("plan.txt", ((TextView) row.findViewById(R.id.text)).getText().toString());
        row.performClick();
        assertEquals(ImViewFileActivity.class.getName(), shadowOf(room[0].get()).getNextStartedActivity().getComponent().getClassName());
        // The meeting screen is destroyed and disconnectIm runs, so nothing from this chat
        // outlives the test.
        room[0].pause().stop().destroy();
        disconnectIm();
    }

    @Test
    public void aLinksInviteCodeIsCheckedOnceTheMainScreenShows() throws Exception {
        backend.store.invites.put("LINK42", teamProject("13800000310"));
        // The link carries the invite code in its code query parameter, and no one is logged in
        // when it arrives.
        receive(new Intent(Intent.ACTION_VIEW, Uri.parse("efaceboard://invite?code=LINK42")));

        loginAs(backend.store.addAccount("13800000311", "Nat"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The code is held until a user logs in and the main screen shows; that screen then starts
        // the invite result screen for the project that LINK42 names.
        ProjectInviteCodeResultActivity result = next(home, ProjectInviteCodeResultActivity.class);
        assertEquals("Apollo", ((TextView) result.findViewById(R.id.project_name)).getText().toString());
    }
}
