/*
 * Tests how the app turns JPush broadcasts into notifications and activity starts. deliver sends a
 * broadcast addressed to the app's own package and drains the main looper. message builds the
 * custom-message intent with a title, text and a JSON extra. The invite test checks the posted
 * notification's buttons, and that joining opens the meeting room and removes the notification.
 * The chat test checks that a message for an open chat room posts nothing, that the same message
 * after leaving does post, and that opening it starts the splash screen.
 */
package com.obtatro.efaceboard.function.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import com.obtatro.efaceboard.activity.common.SplashActivity;
import com.obtatro.efaceboard.activity.meeting.MeetingPhoneActivity;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.egl.thread.WhiteBoardManager;
import backend.Store;
import support.ProjectTest;
import support.TestBackend;

@RunWith(RobolectricTestRunner.class)
public class JPushReceiverTest extends ProjectTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** A push as JPush's service hands it to the app: a broadcast to the app's receiver. */
    private void deliver(Intent push) {
        // setPackage keeps the broadcast within this app's receivers, and idling the looper runs
        // onReceive before the caller inspects notifications.
        app.sendBroadcast(push.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent message(String title, String text, String extra) {
        return new Intent("cn.jpush.android.intent.MESSAGE_RECEIVED").putExtra("cn.jpush.android.TITLE", title)
                .putExtra("cn.jpush.android.MESSAGE", text).putExtra("cn.jpush.android.EXTRA", extra);
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Application.NOTIFICATION_SERVICE);
    }

    @Test
    public void aMeetingInviteIsPostedWithItsButtonsAndJoiningOpensTheRoom() throws Exception {
        Store.Topic main = backend.store.addTopic("Apollo", teamProject("13800000321"), owner);
        main.members.add(member.account);
        loginAs(member);
        // The extra's action_type and topicId tell the receiver this is an invite to the meeting
        // of the given topic.
        deliver(message("Meeting", "Olga invites you", "{\"action_type\":\"meeting_invite\",\"topicId\":\"" + main.id + "\"}"));
        // Invites are posted under id 1002, and chat messages, further down, under 1001.
        Notification invite = shadowOf(notifications()).getNotification(1002);
        assertEquals("Olga invites you", shadowOf(invite).getContentText().toString());
        assertEquals(2, invite.actions.length);
        assertEquals("Join", invite.actions[0].title.toString());

        // Sends the Join button's PendingIntent as a tap would, then waits for the room's start
        // instead of expecting it at once.
        invite.actions[0].actionIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        TestBackend.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent room = shadowOf(app).getNextStartedActivity();
        assertEquals(MeetingPhoneActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(main.id, room.getStringExtra("topic_id_tag"));
        assertNull("the invite is gone", shadowOf(notifications()).getNotification(1002));
    }

    @Test
    public void aChatMessageIsPostedUnlessItsRoomIsOpenAndOpeningOneStartsTheApp() throws Exception {
        Store.Account user = backend.store.addAccount("13800000322", "Nat");
        WhiteBoardAPI.login(user.account, user.token);
        WhiteBoardAPI.joinChatRoom(12);
        // Joining is asynchronous; the manager's chatRoomId shows which room is open, and 0 after
        // leaving means none.
        TestBackend.await(() -> WhiteBoardManager.instance.chatRoomId == 12);
        // The extra carries the chat room id as a string, and the receiver matches it against the
        // open room 12.
        deliver(message("Apollo", "Hello", "{\"chatRoomId\":\"12\"}"));
        assertNull("its chat is open", shadowOf(notifications()).getNotification(1001));

        WhiteBoardAPI.leaveChatRoom(12);
        TestBackend.await(() -> WhiteBoardManager.instance.chatRoomId == 0);
        deliver(message("Apollo", "Hello", "{\"chatRoomId\":\"12\"}"));
        Notification chat = shadowOf(notifications()).getNotification(1001);
        assertEquals("Hello", shadowOf(chat).getContentText().toString());

        chat.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // A NOTIFICATION_OPENED broadcast with the same chat extra also leads to the splash
        // screen.
        deliver(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED").putExtra("cn.jpush.android.EXTRA", "{\"chatRoomId\":\"12\"}"));
        assertEquals("a pushed chat opens the app", SplashActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
