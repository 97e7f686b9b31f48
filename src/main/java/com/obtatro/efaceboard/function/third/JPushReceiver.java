/*
 * Handles three JPush broadcasts: a custom message arriving, a button on an invite notification
 * being tapped, and a notification being opened. Each incoming message carries a JSON extra. A
 * meeting invite is reposted as a local notification with agree and refuse buttons. A chat message
 * is shown only when its chat room is not active, and any other message is shown as a plain local
 * notification. Tapping agree, or opening an invite, launches the meeting topic, and any other
 * opened notification starts the app's launcher activity.
 */
package com.obtatro.efaceboard.function.third;

import kotlin.jvm.internal.Intrinsics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.MultiActionsNotificationBuilder;
import cn.jpush.android.data.JPushLocalNotification;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.im.manager.ImManager;

import java.lang.reflect.Method;

import org.json.JSONObject;

public final class JPushReceiver extends BroadcastReceiver {

    private static final class ConstructorMarker {
        private ConstructorMarker() {}

        public ConstructorMarker(byte marker) {
            this();
        }
    }

    @Deprecated public static final ConstructorMarker Companion = new ConstructorMarker((byte) 0);

    private final long localNotificationId;
    private final long meetingNotificationId;

    public JPushReceiver() {
        // The two ids keep plain message notifications apart from the invite notification, so
        // removing the invite by its id never clears a plain one.
        this.localNotificationId = 1001L;
        this.meetingNotificationId = 1002L;
    }

    /**
     * Copies the title and message text from the push bundle into a local notification under the
     * fixed plain id, and sets no builder id, unlike the invite path.
     */
    private final void showLocalNotification(Bundle bundle, Context context) {
        JPushLocalNotification localNotification = new JPushLocalNotification();
        localNotification.setContent(bundle.getString("cn.jpush.android.MESSAGE"));
        localNotification.setTitle(bundle.getString("cn.jpush.android.TITLE"));
        localNotification.setNotificationId(this.localNotificationId);
        JPushInterface.addLocalNotification(context, localNotification);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // The Kotlin intrinsic throws if the system passes a null context or intent.
        Intrinsics.checkParameterIsNotNull(context, "context");
        Intrinsics.checkParameterIsNotNull(intent, "intent");
        String action = intent.getAction();
        // A broadcast without an action is ignored.
        if (action == null) {
            return;
        }
        // Each case is chosen by the action string's hash and then re-checked with equals, because
        // different strings can share a hash. An action that matches no case does nothing.
        switch (action.hashCode()) {
            case -1222652129:
                if (action.equals("cn.jpush.android.intent.MESSAGE_RECEIVED")) {
                    // This check throws if the broadcast has no extras. It sits before the try, so
                    // that exception is not caught here.
                    Bundle extras        = intent.getExtras();
                    Intrinsics.checkExpressionValueIsNotNull(extras, "intent.extras");
                    try {
                        String   extra             = extras.getString("cn.jpush.android.EXTRA");
                        JSONObject        json;
                        String            chatRoomId;
                        // A malformed extra throws a JSONException, which is caught below and
                        // logged, so no notification is shown for that message.
                        json = new JSONObject(extra);
                        if (Intrinsics.areEqual((Object) json.optString("action_type"), (Object) "meeting_invite")) {
                            chatRoomId = json.optString("topicId");
                            Intrinsics.checkExpressionValueIsNotNull(chatRoomId, "extra.optString(\"topicId\")");
                            // The previous invite is removed before the new one is posted, so at
                            // most one invite notification is shown at a time.
                            JPushInterface.removeLocalNotification(context, this.meetingNotificationId);
                            // invitation notification with agree / refuse actions
                            MultiActionsNotificationBuilder builder = new MultiActionsNotificationBuilder(context);
                            builder.addJPushAction(R.drawable.ic_call_green_500_32dp, context.getString(R.string.name_agree), chatRoomId);
                            builder.addJPushAction(R.drawable.ic_call_end_red_a400_32dp, context.getString(R.string.name_refuse), "refuse");
                            // Registers the two-button builder under id 1, which the notification
                            // selects with setBuilderId(1L) below.
                            JPushInterface.setPushNotificationBuilder(1, builder);
                            JPushLocalNotification notification = new JPushLocalNotification();
                            notification.setContent(extras.getString("cn.jpush.android.MESSAGE"));
                            notification.setTitle(extras.getString("cn.jpush.android.TITLE"));
                            // The raw JSON extra is attached so the NOTIFICATION_OPENED branch can
                            // read action_type and topicId again when the user opens this
                            // notification.
                            notification.setExtras(extras.getString("cn.jpush.android.EXTRA"));
                            notification.setNotificationId(this.meetingNotificationId);
                            notification.setBuilderId(1L);
                            JPushInterface.addLocalNotification(context, notification);
                        } else if (json.has("chatRoomId")) {
                            ImManager  manager;
                            manager = ImManager.INSTANCE;
                            chatRoomId = json.optString("chatRoomId");
                            Intrinsics.checkExpressionValueIsNotNull(chatRoomId, "extra.optString(\"chatRoomId\")");
                            // No notification is shown while the user already has that chat room
                            // open. A non-numeric or empty chatRoomId makes parseLong throw, which
                            // is caught and logged, and then nothing is shown.
                            if (!ImManager.isChatRoomActive(Long.parseLong(chatRoomId))) {
                                showLocalNotification(extras, context);
                            }
                        } else {
                            // Covers messages that are neither an invite nor tied to a chat room.
                            showLocalNotification(extras, context);
                        }
                    } catch (Exception e) {
                        Log.e("JPushReceiver", "message extra error", e);
                    }
                } else {
                    return;
                }
                break;
            case 112226971:
                if (action.equals("cn.jpush.android.intent.NOTIFICATION_CLICK_ACTION")) {
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkExpressionValueIsNotNull(extras, "intent.extras");
                    String action2 = extras.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");
                    if (!"refuse".equals(action2) && action2 != null) {
                        ActivityLauncher  launcher;
                        launcher = ActivityLauncher.INSTANCE;
                        ActivityLauncher.launchTopic(context, action2, null, false, null);
                    }
                    // Both buttons dismiss the invite notification, whichever one was tapped.
                    JPushInterface.removeLocalNotification(context, this.meetingNotificationId);
                    // close the notification drawer through reflection
                    try {
                        // The status bar service exposes no public collapse call, so
                        // collapsePanels is looked up and invoked by reflection. Any exception
                        // from the lookup or the call is logged and then ignored.
                        Object systemService = context.getSystemService("statusbar");
                        if (systemService == null) {
                            return;
                        }
                        Method collapse = systemService.getClass().getMethod("collapsePanels");
                        Intrinsics.checkExpressionValueIsNotNull(collapse, "collapse");
                        collapse.setAccessible(true);
                        collapse.invoke(systemService);
                    } catch (Exception e) {
                        Log.e("JPushReceiver", "collapsingNotification", e);
                    }
                } else {
                    return;
                }
                break;
            case 833375383:
                if (action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
                    Bundle extras = intent.getExtras();
                    Intrinsics.checkExpressionValueIsNotNull(extras, "intent.extras");
                    String extra = extras.getString("cn.jpush.android.EXTRA");
                    // A notification without an extra goes straight to launching the app.
                    if (extra != null) {
                        try {
                            JSONObject json = new JSONObject(extra);
                            if (Intrinsics.areEqual((Object) json.optString("action_type"), (Object) "meeting_invite")) {
                                // If an invite lacks topicId, getString throws. The exception is
                                // caught and logged, and control then falls through to launching
                                // the app.
                                ActivityLauncher.launchTopic(context, json.getString("topicId"), null, true, null);
                                // An invite opens its meeting; any other extra launches the app.
                                return;
                            }
                        } catch (Exception e) {
                            Log.e("JPushReceiver", "onOpenNotification extra error", e);
                        }
                    }
                    // Builds the app's own launcher intent. FLAG_ACTIVITY_NEW_TASK is needed
                    // because a receiver context is not an activity, and RESET_TASK_IF_NEEDED
                    // brings an existing task to the front.
                    Intent intent2 = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                    intent2.setAction(Intent.ACTION_MAIN);
                    intent2.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    context.startActivity(intent2);
                }
                break;
        }
    }
}
