// Stand-in for the "StatsAgent" analytics SDK, which no registry serves: the members that the app
// calls. It counts the screens shown in memory and reports nowhere.
package com.stats.agent;

import android.app.Activity;

public final class StatsAgent {
    private static int resumed;

    private StatsAgent() {
    }

    public static void init() {
        resumed = 0;
    }

    public static void onResume(Activity activity) {
        resumed++;
    }

    public static void onPause(Activity activity) {
    }
}
