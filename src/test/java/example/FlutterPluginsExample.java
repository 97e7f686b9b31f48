/*
 * Registers both Flutter plug-ins on one FlutterHost and prints each call with its reply, for a
 * person to read rather than to assert on. The media_flutter calls walk an engine through create,
 * video, join, mute, screen sharing with granted consent, signalling login and join, and an
 * unknown method. A whiteboard_flutter create and a channel leave follow, and every event the host
 * collected is printed at the end.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.obtatro.mediaflutter.MediaFlutterPlugin;
import com.obtatro.mediaflutter.ShadowMediaProjectionManager;
import com.obtatro.whiteboardflutter.WhiteBoardFlutterPlugin;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.FlutterHost;

/**
 * The host's part for the Flutter plug-ins: registers them through the Registrar stand-in on an
 * activity, calls methods over their channels and prints the replies and the events that come back.
 * Run with: mvn -B -q test-compile exec:exec@run -Drun.main=example.FlutterPluginsExample
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaProjectionManager.class)
public class FlutterPluginsExample {
    public static void main(String[] args) {
        // Runs the class through JUnitCore so the Robolectric runner sets up Android, and maps the
        // outcome to the exit status: 0 on success, 1 otherwise.
        System.exit(JUnitCore.runClasses(FlutterPluginsExample.class).wasSuccessful() ? 0 : 1);
    }

    /**
     * Pairs alternating keys and values into a map, e.g. ("width", 640, "height", 480) gives
     * {width=640, height=480}.
     */
    private static Map<String, Object> arguments(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static void print(FlutterHost host, String channel, String method, Map<String, Object> arguments)
            throws InterruptedException {
        FlutterHost.Reply reply = host.call(channel, method, arguments);
        // Waits at most 50 rounds of looper idle and 10 ms sleep, about half a second, then prints
        // the reply as it stands, finished or not.
        for (int i = 0; i < 50 && !reply.done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        System.out.println(channel + " " + method + " " + arguments + " -> " + reply);
    }

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlutterHost host = new FlutterHost(activity);
        MediaFlutterPlugin.registerWith(host);
        WhiteBoardFlutterPlugin.registerWith(host);

        print(host, "media_flutter", "create", arguments("appId", "example"));
        print(host, "media_flutter", "enableVideo", arguments());
        print(host, "media_flutter", "joinChannel", arguments("token", "t", "channelName", "demo", "uid", 1));
        print(host, "media_flutter", "muteLocalAudioStream", arguments("muted", true));
        FlutterHost.Reply sharing = host.call("media_flutter", "enableScreenShare", arguments("width", 720, "height", 1280));
        // Printed before consent, showing the reply still open.
        System.out.println("media_flutter enableScreenShare, waiting for the user's consent -> " + sharing);
        // Grants consent under the request code the media plug-in answers to, which completes the
        // reply printed next.
        host.activityResult(34561, Activity.RESULT_OK, new Intent());
        System.out.println("consent given -> " + sharing);
        print(host, "media_flutter", "disableScreenShare", arguments());
        print(host, "media_flutter", "login", arguments("appID", "example", "account", "ann", "token", "secret"));
        print(host, "media_flutter", "channelJoin", arguments("channelID", "demo"));
        print(host, "media_flutter", "noSuchMethod", arguments());
        print(host, "whiteboard_flutter", "create", arguments("width", 640, "height", 480));
        print(host, "media_flutter", "leaveChannel", arguments());
        // Lets events still posted to the main looper arrive before the list is printed.
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
        for (String event : host.events) {
            System.out.println("event: " + event);
        }
    }
}
