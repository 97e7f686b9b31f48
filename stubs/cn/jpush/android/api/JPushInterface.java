// Stand-in for the JPush Android SDK, which no registry serves (Maven Central has only JPush's
// server-side REST SDK): the members that the app calls. It keeps the push state in memory; no
// push service is reached.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {
    private static boolean initialized;
    private static String alias;

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Binds this device to the alias, under which the push service addresses it. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        alias = newAlias;
    }

    public static void deleteAlias(Context context, int sequence) {
        alias = null;
    }

    /** Asks the user to allow notifications; the stand-in has nothing to ask. */
    public static void requestPermission(Context context) {
    }

    /** The alias set last, or null. */
    public static String getAlias() {
        return initialized ? alias : null;
    }
}
