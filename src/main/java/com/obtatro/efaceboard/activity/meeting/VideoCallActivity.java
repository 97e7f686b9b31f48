/*
 * Hosts the video call screen and closes it in response to two app broadcasts. initView registers
 * a ChangeReceiver through LifecycleBroadcastReceiver.registerWith, passing the activity's
 * lifecycle. The receiver's createIntentFilter declares "forced_to_kick_out" and
 * "open_meeting_permission" through BroadcastHelper.addAction, and onReceive matches the incoming
 * action against those names.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.arch.lifecycle.Lifecycle;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class VideoCallActivity extends BaseActivity  {
    private HashMap viewCache;
    private final int layoutId;

    public final View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            // A view that is not found is stored as null and looked up again on the next call.
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        VideoCallActivity.ChangeReceiver receiver = new VideoCallActivity.ChangeReceiver();
        Context context = (Context) this;
        Lifecycle lifecycle = this.getLifecycle();
        Intrinsics.checkExpressionValueIsNotNull(lifecycle, "lifecycle");
        // Registration is handed this activity's lifecycle rather than registering the receiver
        // directly on the context.
        LifecycleBroadcastReceiver.registerWith(receiver, context, lifecycle);

    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    public VideoCallActivity() {
        this.layoutId = R.layout.activity_video_call;
    }

    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        @Override
        protected void createIntentFilter(IntentFilter filter) {
            Intrinsics.checkParameterIsNotNull(filter, "filter");
            BroadcastHelper.addAction(filter, "forced_to_kick_out");
            BroadcastHelper.addAction(filter, "open_meeting_permission");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            Intrinsics.checkParameterIsNotNull(intent, "intent");
            // A broadcast with no action matches nothing and is ignored.
            String action = intent.getAction();
            if(action != null) {
                // both actions close the call screen
                switch(action.hashCode()) {
                    // The cases switch on the action's hash and each one rechecks with equals, so
                    // a different string with a colliding hash does nothing.
                    case -694389069:
                        if(action.equals("forced_to_kick_out")) {
                            // finish is posted through runOnUiThread so that it runs on the UI
                            // thread, whichever thread delivers the broadcast.
                            VideoCallActivity.this.runOnUiThread((Runnable)(new Runnable() {
                                @Override
                                public final void run() {
                                    VideoCallActivity.this.finish();
                                }
                            }));
                        }
                    // The first case has no break, so after finishing for "forced_to_kick_out"
                    // control falls into this case. Here equals fails and the method returns
                    // without a second finish.
                    case 1845298792:
                        if(!action.equals("open_meeting_permission")) {
                            return;
                        }

                        VideoCallActivity.this.runOnUiThread((Runnable)(new Runnable() {
                            @Override
                            public final void run() {
                                VideoCallActivity.this.finish();
                            }
                        }));
                    // Any other hash value does nothing.
                    default:
                }
            }
        }

        public ChangeReceiver() {
        }
    }
}
