// Stand-in for Tencent Bugly: the served SDK sends crash and upgrade reports to Tencent's servers
// from Bugly.init, which no run here may reach. The members that the app calls.
package com.tencent.bugly;

import android.content.Context;

public final class Bugly {
    private Bugly() {
    }

    /**
     * Empty here; Bugly's starts crash reporting.
     */
    public static void init(Context context, String appId, boolean debug) {
    }
}
