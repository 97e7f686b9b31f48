/*
 * Checks that a LifecycleBroadcastReceiver registered against an activity's lifecycle receives
 * only the actions its filter names. It also checks that delivery stops once that lifecycle is
 * destroyed. Recorder adds one action to the filter and logs each action it is handed, so the test
 * checks by counting deliveries.
 */
package com.obtatro.efaceboard.architecture.lifecycle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.obtatro.efaceboard.util.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LifecycleBroadcastReceiverTest {
    static final class Recorder extends LifecycleBroadcastReceiver {
        final List<String> received = new ArrayList<>();

        @Override
        protected void createIntentFilter(IntentFilter filter) {
            // The only action in the filter; user_logout, sent in the test, is left out, so it
            // must not arrive.
            filter.addAction("load_data_finish");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            received.add(intent.getAction());
        }
    }

    @Test
    public void receivesTheAppsBroadcastsUntilItsLifecycleEnds() {
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        AppCompatActivity activity = controller.get();
        Recorder receiver = new Recorder();
        LifecycleBroadcastReceiver.registerWith(receiver, activity, activity.getLifecycle());

        BroadcastHelper.send("load_data_finish");
        BroadcastHelper.send("user_logout");
        // Drains the main looper so any queued delivery runs before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        // One delivery: load_data_finish arrives and user_logout is filtered out.
        assertEquals(1, receiver.received.size());

        controller.pause().stop().destroy();
        BroadcastHelper.send("load_data_finish");
        shadowOf(Looper.getMainLooper()).idle();
        // Destroying the activity ends its lifecycle, which unregisters the receiver, so the
        // second send is not counted.
        assertEquals("unregistered when the activity is destroyed", 1, receiver.received.size());
    }
}
