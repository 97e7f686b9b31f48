/*
 * Follows a picture from the meeting chat's picker to the full-size viewer. The test writes a 40
 * by 30 PNG to the cache, answers the chat's ACTION_PICK with its file URI and waits for the
 * message to reach the backend store. It then clicks the message row and builds
 * ImBigPictureActivity from the intent that click started. The viewer shows the thumbnail first
 * and swaps in the full picture only after its shared element enter transition ends, which the
 * test triggers by hand.
 */
package com.obtatro.efaceboard.im.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.transition.Transition;

import com.github.chrisbanes.photoview.PhotoView;
import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Store;
import support.MeetingTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class ImBigPictureActivityTest extends MeetingTest {
    @Test
    public void aPicturePickedInTheChatOpensFullSizeOnceTheTransitionEnds() throws Exception {
        Store.Topic main = mainTopic(teamProject("13800000312"));
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hull.png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        @SuppressWarnings("unchecked")
        ActivityController<MeetingPhoneActivity>[] room = new ActivityController[1];
        Dialog chat = chatAs(owner, main, room);
        chat.findViewById(R.id.chat_picture).performClick();
        Intent pick = shadowOf(room[0].get()).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(room[0].get()).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        TestBackend.await(() -> !backend.store.messages.isEmpty());
        // The message body records the resource id, the thumbnail path and the picture's 40 by 30
        // size; org.json escapes the slash in the path.
        assertEquals("{\"resourceId\":\"hull.png\",\"thumbnail\":\"file\\/hull.png\",\"width\":40,\"height\":30}",
                backend.store.messages.get(0).text);

        RecyclerView messages = laidOut(chat.findViewById(R.id.chat_messages));
        TestBackend.await(() -> messages.getAdapter().getItemCount() == 1);
        laidOut(messages).findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(room[0].get()).getNextStartedActivity();
        ActivityController<ImBigPictureActivity> viewer = Robolectric.buildActivity(ImBigPictureActivity.class, open).setup().visible();
        PhotoView picture = viewer.get().findViewById(R.id.im_big_picture);
        TestBackend.await(() -> picture.getDrawable() != null);
        Drawable thumbnail = picture.getDrawable();

        // The system ends the shared element transition from the chat's row.
        Transition enter = viewer.get().getWindow().getSharedElementEnterTransition();
        assertNotNull(enter);
        // Robolectric does not run transitions, so the listeners are read from the Transition's
        // private mListeners field and told that it ended. The list is copied first because a
        // listener may remove itself while it is called.
        List<Transition.TransitionListener> listeners = ReflectionHelpers.getField(enter, "mListeners");
        for (Transition.TransitionListener listener : new ArrayList<>(listeners)) {
            listener.onTransitionEnd(enter);
        }
        // A different drawable object shows that the full picture has replaced the thumbnail.
        TestBackend.await(() -> picture.getDrawable() != thumbnail);
        viewer.pause().stop().destroy();
        room[0].pause().stop().destroy();
        // Ends the IM connection once both activities are destroyed.
        disconnectIm();
    }
}
