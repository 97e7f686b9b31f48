/*
 * Drives the media_flutter plug-in through a FlutterHost bound to a Robolectric activity, the way
 * Dart code would call it over its channel. Replies are read through their toString form, such as
 * "success true", "error LoginFailed" or "not implemented". Events the plug-in sends back collect
 * in host.events and are matched by prefix. Calls that finish later are polled with await, which
 * also runs the main looper so posted callbacks get delivered, and screen-capture consent is
 * answered through host.activityResult with ShadowMediaProjectionManager in place of the system's
 * capture service.
 */
package com.obtatro.mediaflutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import io.agora.rtc.RtcEngine;
import io.flutter.plugin.common.FlutterHost;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowMediaProjectionManager.class)
public class MediaFlutterPluginTest {
    private Activity activity;
    private FlutterHost host;

    @Before
    public void register() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        host = new FlutterHost(activity);
        MediaFlutterPlugin.registerWith(host);
    }

    @After
    public void destroyEngine() {
        // Destroys the RTC engine after each test so the next test's create begins without one;
        // the first, engine-less call in the screen-sharing test depends on this.
        RtcEngine.destroy();
    }

    /**
     * Builds the argument map from alternating keys and values, e.g. call("muteLocalAudioStream",
     * "muted", true) sends {muted=true}; an odd count throws ArrayIndexOutOfBoundsException at the
     * last key.
     */
    private FlutterHost.Reply call(String method, Object... keysAndValues) {
        Map<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return host.call("media_flutter", method, arguments);
    }

    private void await(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 300 times, idling the main looper and sleeping 10 ms each round, about three
        // seconds in all, before the assertion fails with the events seen so far.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; events: " + host.events, condition.getAsBoolean());
    }

    private boolean sent(String event) {
        // Prefix match, so a test can name just an event or an event together with the start of
        // its argument map.
        return host.events.stream().anyMatch(e -> e.startsWith("media_flutter " + event));
    }

    @Test
    public void engineJoinsChannelAndMutes() throws Exception {
        // An empty appId is answered with an error reply and creates no engine.
        assertEquals("error create rtcEngine error", call("create", "appId", "").toString());
        assertTrue(call("create", "appId", "app").done);
        assertTrue(call("enableVideo").done);
        assertTrue(call("joinChannel", "token", "t", "channelName", "topic-1", "uid", 7).done);
        // Accepts either key order in the printed argument map, so the check does not depend on
        // the map's iteration order.
        await(() -> sent("onJoinChannelSuccess {uid=7, elapsed=0, channel=topic-1}")
                || sent("onJoinChannelSuccess {channel=topic-1"));
        assertEquals("success null", call("muteLocalAudioStream", "muted", true).toString());
        assertEquals("success null", call("muteLocalAudioStream", "muted", false).toString());
        assertEquals("success true", call("switchCamera").toString());
        assertTrue(call("setEnableSpeakerphone", "enabled", true).done);
        await(() -> sent("onAudioRouteChanged {routing=3}"));
        assertEquals("success true", call("isSpeakerphoneEnabled").toString());
        assertEquals("not implemented", call("noSuchMethod").toString());
        assertTrue(call("leaveChannel").done);
        await(() -> sent("onLeaveChannel"));
    }

    @Test
    public void screenSharingStartsAfterConsentAndStops() throws Exception {
        assertEquals("without an engine there is nothing to share", "success false",
                call("enableScreenShare", "width", 720, "height", 1280).toString());
        call("create", "appId", "app");
        FlutterHost.Reply pending = call("enableScreenShare", "width", 720, "height", 1280);
        // The reply stays open while the consent screen, started for result, waits on the user.
        assertFalse(pending.done);
        Intent consent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(consent != null);
        // While the first request is still waiting, a second one is answered false at once instead
        // of being queued.
        assertEquals("a second start waits for nothing", "success false",
                call("enableScreenShare", "width", 720, "height", 1280).toString());
        // activityResult returns true for this request code, and the OK result completes the
        // pending reply with true.
        assertTrue(host.activityResult(34561, Activity.RESULT_OK, new Intent()));
        assertEquals("success true", pending.toString());
        assertEquals("success null", call("disableScreenShare").toString());

        FlutterHost.Reply refused = call("enableScreenShare", "width", 720, "height", 1280);
        // A cancelled consent with no data completes the open reply with false.
        host.activityResult(34561, Activity.RESULT_CANCELED, null);
        assertEquals("success false", refused.toString());
    }

    @Test
    public void signallingLogsInAndJoinsChannel() throws Exception {
        // Even a refused join may be answered later, hence the wait before reading the reply.
        FlutterHost.Reply early = call("channelJoin", "channelID", "room-1");
        await(() -> early.done);
        assertEquals("a join before any login is refused", "error ChannelJoinFailed", early.toString());
        FlutterHost.Reply failed = call("login", "appID", "app", "account", "ann", "token", "");
        await(() -> failed.done);
        assertEquals("error LoginFailed", failed.toString());
        FlutterHost.Reply login = call("login", "appID", "app", "account", "ann", "token", "secret");
        await(() -> login.done);
        // A successful login replies with an Integer; the reply's text is passed as the message in
        // case it is not.
        assertTrue(login.toString(), login.value instanceof Integer);
        assertEquals("success 1", call("isOnline").toString());
        FlutterHost.Reply join = call("channelJoin", "channelID", "room-1");
        await(() -> join.done);
        assertEquals("success true", join.toString());
        await(() -> sent("onChannelUserList {accounts=[ann]"));
        assertTrue(call("channelLeave", "channelID", "room-1").done);
        await(() -> sent("onChannelLeaved {channelID=room-1"));
        assertTrue(call("logout").done);
        await(() -> sent("onLogout"));
    }
}
