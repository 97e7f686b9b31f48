/*
 * Screen offering two ways to bind an account, by mobile or by email, where each row starts its
 * own screen. It also listens for the "login_state_change" broadcast and closes once UserSession
 * reports a login. Leaving by back instead tears the session down. Cached and stored session data
 * are cleared, syncing stops and the IM connection is dropped, all before the activity finishes.
 */
package com.obtatro.efaceboard.activity.user;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.function.account.SessionCache;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.function.session.SessionManager.SyncManager;
import com.obtatro.efaceboard.im.manager.ImManager;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

public final class BindBothActivity extends BaseActivity {

    private final int layoutId = R.layout.activity_bind_both;
    private boolean loginRequired;
    private HashMap<Integer, View> viewCache;

    // Looks a view up once and keeps it for later calls
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar(this, R.string.title_bind_account, false, true);
        ((LinearLayout) findCachedViewById(R.id.mobile_layout)).setOnClickListener(new MobileClickListener(this));
        ((LinearLayout) findCachedViewById(R.id.email_layout)).setOnClickListener(new EmailClickListener(this));
        // The receiver is an inner class so it can finish this very activity. It is handed both
        // the activity and its Lifecycle for registration.
        ChangeReceiver receiver = new ChangeReceiver();
        Lifecycle lifecycle = getLifecycle();
        LifecycleBroadcastReceiver.registerWith(receiver, this, lifecycle);
    }

    protected final boolean isLoginRequired() {
        return loginRequired;
    }

    @Override
    protected final int getLayoutId() {
        return layoutId;
    }

    @Override
    public final void onBackPressed() {
        // The teardown runs before super.onBackPressed, so every step is done while the screen is
        // still open.
        SessionCache.INSTANCE.clear();
        UserSession.clear();
        SyncManager.stop();
        ImManager.disconnect(this);
        super.onBackPressed();
    }

    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        public ChangeReceiver() {
        }

        @Override
        protected final void createIntentFilter(IntentFilter filter) {
            // The filter lists just this one action.
            BroadcastHelper.addAction(filter, "login_state_change");
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // A broadcast without an action is dropped here, because a switch on a null string
            // throws a NullPointerException.
            if (action == null) {
                return;
            }
            switch (action) {
                case "login_state_change":
                    // A state change that leaves no user logged in keeps the screen open.
                    if (UserSession.isLoggedIn()) {
                        BindBothActivity.this.finish();
                    }
                    break;
            }
        }
    }
}
