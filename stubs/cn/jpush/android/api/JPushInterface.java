// Stand-in for the JPush Android SDK, which no registry serves (Maven Central has only JPush's
// server-side REST SDK): the members that the app calls. It keeps the push state in memory; no
// push service is reached. Local notifications are posted through the system's NotificationManager;
// opening one, or tapping one of its buttons, is broadcast to the app as JPush does.
package cn.jpush.android.api;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;

import cn.jpush.android.data.JPushLocalNotification;

import java.util.HashMap;
import java.util.Map;

import android.content.Context;

public final class JPushInterface {
    private static boolean initialized;
    private static String alias;
    private static final Map<Integer, MultiActionsNotificationBuilder> builders = new HashMap<>();

    private JPushInterface() {
    }

    public static void init(Context context) {
        initialized = true;
    }

    /** Binds this device to the alias, under which the push service addresses it. */
    public static void setAlias(Context context, int sequence, String newAlias) {
        // Only stored here; JPush reports the outcome of setting an alias later, to the app's
        // receiver, which this stub never calls.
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

    public static void setPushNotificationBuilder(Integer id, MultiActionsNotificationBuilder builder) {
        builders.put(id, builder);
    }

    /** Posts the notification; its buttons come from its builder. */
    public static void addLocalNotification(Context context, JPushLocalNotification local) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("jpush", "JPush", NotificationManager.IMPORTANCE_DEFAULT));
        }
        int id = (int) local.getNotificationId();
        Notification.Builder notification = (Build.VERSION.SDK_INT >= 26 ? new Notification.Builder(context, "jpush")
                : new Notification.Builder(context)).setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(local.getTitle()).setContentText(local.getContent()).setAutoCancel(true)
                .setContentIntent(broadcast(context, id, new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                        .putExtra("cn.jpush.android.EXTRA", local.getExtras())));
        MultiActionsNotificationBuilder builder = builders.get((int) local.getBuilderId());
        if (builder != null) {
            for (Object[] action : builder.actions) {
                notification.addAction((Integer) action[0], (String) action[1], broadcast(context, id + (String) action[2],
                        new Intent("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION")
                                .putExtra("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA", (String) action[2])));
            }
        }
        // Posted at once; JPush posts a local notification at its broadcast time.
        manager.notify(id, notification.build());
    }

    public static void removeLocalNotification(Context context, long id) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel((int) id);
    }

    private static PendingIntent broadcast(Context context, Object key, Intent intent) {
        intent.setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, key.hashCode(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
