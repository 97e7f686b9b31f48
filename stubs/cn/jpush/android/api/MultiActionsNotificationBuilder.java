// Stand-in for the JPush Android SDK (see JPushInterface): a notification layout with buttons, each
// of which hands its extra back to the app when tapped.
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MultiActionsNotificationBuilder {
    final List<Object[]> actions = new ArrayList<>();

    public MultiActionsNotificationBuilder(Context context) {
    }

    public void addJPushAction(int icon, String text, String extra) {
        actions.add(new Object[]{icon, text, extra});
    }
}
