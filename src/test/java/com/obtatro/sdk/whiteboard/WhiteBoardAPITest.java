/*
 * Exercises WhiteBoardAPI end to end against a test backend started once for the class: logging
 * in, joining a topic's room, paging, inserting text and an image, capturing the canvas and
 * leaving. Listener callbacks are registered under the key "test" and copy what they receive into
 * atomics. Each step waits on those atomics through TestBackend.await before the next call. Other
 * tests check ResourceLoader's scaling of oversized images and that a wrong token is refused and a
 * later join fails; listeners are removed at the end so they stop receiving callbacks.
 */
package com.obtatro.sdk.whiteboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.Parcel;

import com.obtatro.sdk.whiteboard.listener.OnNetworkStateListener;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.model.TextContent;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;
import com.obtatro.sdk.whiteboard.value.ErrorCode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import app.egl.thread.ResourceLoader;
import app.egl.thread.WhiteBoardManager;
import backend.BackendServer;
import support.TestBackend;
import backend.Store;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteBoardAPITest {
    /**
     * Shared by every test in the class; started before the first and stopped after the last.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @AfterClass
    public static void stopBackend() {
        TestBackend.stop(backend);
    }


    /**
     * Writes the fields in the exact order and count that TextContent.CREATOR reads them; changing
     * either breaks the parse.
     */
    private static TextContent text(String id, String text) {
        Parcel parcel = Parcel.obtain();
        parcel.writeString(id);
        parcel.writeString(null);
        parcel.writeInt(1);
        parcel.writeString(text);
        parcel.writeInt(Color.BLACK);
        parcel.writeInt(Color.YELLOW);
        parcel.writeFloat(32);
        parcel.writeInt(400);
        parcel.writeInt(0);
        // Rewinds the parcel so createFromParcel starts at the first written field instead of past
        // the end.
        parcel.setDataPosition(0);
        return (TextContent) TextContent.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void meetingOnTheBoard() throws Exception {
        Store.Account user = backend.store.addAccount("13800000001", "Ann");
        Store.Department team = backend.store.addDepartment("Team", 0, user);
        // The topic sits in a project of Ann's department; its roomId is what the board joins
        // below.
        Store.Topic topic = backend.store.addTopic("Plan", backend.store.addProject("Launch", team.id, user), user);

        AtomicInteger logins = new AtomicInteger();
        AtomicReference<int[]> page = new AtomicReference<>();
        AtomicReference<WidgetInfo> single = new AtomicReference<>();
        WhiteBoardAPI.addOnNetworkStateListener("test", new OnNetworkStateListener() {
            @Override
            public void onLoginSuccess() {
                logins.incrementAndGet();
            }
        });
        WhiteBoardAPI.addOnWhiteBoardChangeListener("test", new OnWhiteBoardChangeListener() {
            @Override
            public void onPageNumberChanged(int current, int all) {
                page.set(new int[]{current, all});
            }

            @Override
            public void onEnterSingleViewMode(WidgetInfo info) {
                single.set(info);
            }
        });

        WhiteBoardAPI.login(user.account, user.token);
        TestBackend.await(() -> logins.get() == 1);
        WhiteBoardAPI.joinRoom(topic.roomId());
        // Joining alone reports page 1 of 1 through onPageNumberChanged, before any command is
        // sent.
        TestBackend.await(() -> page.get() != null && page.get()[0] == 1 && page.get()[1] == 1);
        // Command 12 is followed by page 2 of 2; commands 7 and 6 then move the current page to 1
        // and back to 2, as the waits record.
        WhiteBoardAPI.boardCommand(12);
        TestBackend.await(() -> page.get()[0] == 2 && page.get()[1] == 2);
        WhiteBoardAPI.boardCommand(7);
        TestBackend.await(() -> page.get()[0] == 1);
        WhiteBoardAPI.boardCommand(7);
        WhiteBoardAPI.boardCommand(6);
        TestBackend.await(() -> page.get()[0] == 2);

        WhiteBoardManager.instance.insertText(text("t1", "Agenda"));
        // The inserted text puts the board into single-view mode on that widget, which is reported
        // with the text as its name.
        TestBackend.await(() -> single.get() != null && "Agenda".equals(single.get().name));
        File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "red.png");
        // A 100 by 80 solid red PNG in the cache directory, so red pixels in the capture can only
        // come from this file.
        Bitmap red = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(image)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        WhiteBoardAPI.insertFile(image.getPath());
        // The inserted image takes over single view and is reported under its file name.
        TestBackend.await(() -> "red.png".equals(single.get().name));

        AtomicReference<Bitmap> shot = new AtomicReference<>();
        WhiteBoardManager.instance.captureScreenshot(shot::set);
        TestBackend.await(() -> shot.get() != null);
        // Only the capture's width and two pixels are checked: red near the image's corner and
        // white far to the right of it.
        assertEquals(720, shot.get().getWidth());
        assertEquals("the image is drawn at the top left, flipped to the bottom by the capture",
                Color.RED, shot.get().getPixel(10, 959 - 10));
        assertEquals(Color.WHITE, shot.get().getPixel(700, 10));

        WhiteBoardAPI.leaveRoom(topic.roomId());
        // Blocks until an empty task has run on the manager's executor before the next capture is
        // requested.
        WhiteBoardManager.instance.executor.submit(() -> { }).get();
        // Starts non-null so that a callback with null can be told apart from no callback yet;
        // after leaving, the capture delivers null.
        AtomicReference<Bitmap> none = new AtomicReference<>(red);
        WhiteBoardManager.instance.captureScreenshot(none::set);
        TestBackend.await(() -> none.get() == null);
        WhiteBoardAPI.removeOnNetworkStateListener("test");
        WhiteBoardAPI.removeOnWhiteBoardChangeListener("test");
    }

    @Test
    public void anOversizedImageIsScaledWithinTheCapKeepingItsShape() {
        // For 4000 by 2000 the long side becomes 1920 and the short side 960, keeping the 2:1
        // shape; swapping the input sides swaps the two sizes.
        assertArrayEquals(new int[]{1920, 960, 1}, ResourceLoader.computeScaledSize(4000, 2000));
        assertArrayEquals(new int[]{960, 1920, 1}, ResourceLoader.computeScaledSize(2000, 4000));
    }

    @Test
    public void badTokenIsRefusedAndJoinsNothing() throws Exception {
        Store.Account user = backend.store.addAccount("13800000002", "Bob");
        AtomicInteger refused = new AtomicInteger();
        WhiteBoardAPI.addOnNetworkStateListener("test", new OnNetworkStateListener() {
            @Override
            public void onDisconnect(int errorCode, String message) {
                refused.set(errorCode);
            }
        });
        WhiteBoardAPI.login(user.account, "not-the-token");
        TestBackend.await(() -> refused.get() == ErrorCode.SESSION_AUTH_CREDENTIAL);
        // Clears the login error so the next wait can only pass on the join failure.
        refused.set(0);
        // A join after the refused login is reported through onDisconnect with ROOM_JOIN_FAILED.
        WhiteBoardAPI.joinRoom("room-t1");
        TestBackend.await(() -> refused.get() == ErrorCode.ROOM_JOIN_FAILED);
        WhiteBoardAPI.removeOnNetworkStateListener("test");
    }
}
