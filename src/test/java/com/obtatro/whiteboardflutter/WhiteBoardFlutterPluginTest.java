/*
 * Checks that the whiteboard_flutter plug-in creates a canvas of the requested size and turns
 * touch calls into drawing on a joined board. The test first logs in through WhiteBoardAPI, joins
 * a topic's room and waits for the first page list. It then registers the plug-in on a FlutterHost
 * and creates a 640 by 480 canvas. A completed stroke must add one widget to the first page, and a
 * cancelled stroke none.
 */
package com.obtatro.whiteboardflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtatro.sdk.whiteboard.WhiteBoardAPI;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import backend.BackendServer;
import support.TestBackend;
import backend.Store;
import io.flutter.plugin.common.FlutterHost;

@RunWith(RobolectricTestRunner.class)
public class WhiteBoardFlutterPluginTest {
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
     * Builds one touch call's arguments; the actions used below follow MotionEvent's numbering (0
     * down, 2 move, 1 up, 3 cancel), and only action, position and eventTime vary between calls.
     */
    private static Map<String, Object> touch(int action, float x, float y) {
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("action", action);
        arguments.put("tool", 0);
        arguments.put("pointerId", 0);
        arguments.put("x", x);
        arguments.put("y", y);
        arguments.put("pressure", 1.0);
        arguments.put("size", 1.0);
        arguments.put("eventTime", 1000L + action);
        return arguments;
    }

    @Test
    public void rendersIntoTextureAndDrawsWithTouches() throws Exception {
        Store.Account user = backend.store.addAccount("13800000003", "Cy");
        Store.Topic topic = backend.store.addTopic("Sketch",
                backend.store.addProject("Design", backend.store.addDepartment("Studio", 0, user).id, user), user);
        AtomicReference<WhiteBoardPageInfo[]> pages = new AtomicReference<>();
        WhiteBoardAPI.addOnWhiteBoardChangeListener("test", new OnWhiteBoardChangeListener() {
            @Override
            public void onPageList(WhiteBoardPageInfo[] list) {
                pages.set(list);
            }
        });
        WhiteBoardAPI.login(user.account, user.token);
        WhiteBoardAPI.joinRoom(topic.roomId());
        // A page list arriving means the room is joined before the plug-in draws on it.
        TestBackend.await(() -> pages.get() != null);

        FlutterHost host = new FlutterHost(Robolectric.buildActivity(Activity.class).setup().get());
        WhiteBoardFlutterPlugin.registerWith(host);
        Map<String, Object> size = new HashMap<>();
        size.put("width", 640);
        size.put("height", 480);
        FlutterHost.Reply created = host.call("whiteboard_flutter", "create", size);
        TestBackend.await(() -> created.done);
        // The creation reply completes asynchronously and carries 1.
        assertEquals("success 1", created.toString());
        // The new canvas width reaches the API separately from the reply, so it is awaited on its
        // own.
        TestBackend.await(() -> WhiteBoardAPI.getCanvasWidth() == 640);

        host.call("whiteboard_flutter", "touch", touch(0, 10, 10));
        host.call("whiteboard_flutter", "touch", touch(2, 60, 40));
        host.call("whiteboard_flutter", "touch", touch(1, 120, 90));
        // Down, move and up at three points make one stroke, counted as one widget on the first
        // page.
        TestBackend.await(() -> pages.get()[0].widgetCount == 1);
        host.call("whiteboard_flutter", "touch", touch(0, 10, 10));
        // This stroke ends in a cancel, so no second widget may appear.
        host.call("whiteboard_flutter", "touch", touch(3, 60, 40));
        assertEquals("not implemented", host.call("whiteboard_flutter", "zoom", size).toString());
        assertEquals("success null", host.call("whiteboard_flutter", "release", size).toString());
        // No event signals that nothing was drawn, so a short pause and a looper idle give a stray
        // widget time to show before the count is checked.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("a cancelled touch draws nothing", 1, pages.get()[0].widgetCount);
        WhiteBoardAPI.leaveRoom(topic.roomId());
        WhiteBoardAPI.removeOnWhiteBoardChangeListener("test");
    }
}
