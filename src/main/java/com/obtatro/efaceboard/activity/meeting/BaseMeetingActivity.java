/*
 * Runs a meeting screen for the topic named by the "topic_id_tag" extra, which is looked up once
 * in TopicRepository on first use. setupWindow sets the window flags and records the real screen
 * size in DeviceUtil. initView sets the system bars, joins or refreshes the room in the shared
 * MeetingViewModel, and registers network, topic-change and broadcast listeners. initData clears
 * the old fragment so subclasses can add theirs. Later topic events, a new intent for another
 * topic or the back key pass through small dialog and runnable classes that recreate or finish the
 * activity, and onDestroy removes the network listener.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import android.Manifest;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleBroadcastReceiver;
import com.obtatro.efaceboard.architecture.lifecycle.LifecycleCacheListener;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.architecture.model.JoinRoomHandler;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.DeviceUtil;
import com.obtatro.efaceboard.util.PermissionUtil;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;

import java.util.HashMap;

import org.jetbrains.anko.DialogsKt;

/**
 * Base meeting activity
 */
public abstract class BaseMeetingActivity extends BaseActivity {
    // true when the meeting was opened with a topic of type 1
    private boolean recreatePending;

    /**
     * Request code sent with the storage permission request in initView.
     */
    private final int requestCode = 1;

    /**
     * Resolved on the first getTopic call; an id that has no topic in the repository throws
     * NullPointerException there, so the extra must name a known topic.
     */
    private final Lazy topicLazy = LazyKt.lazy(new Function0<Topic>() {
        @Override
        public Topic invoke() {
            String topicId = getIntent().getStringExtra("topic_id_tag");
            Topic topic = TopicRepository.INSTANCE.getTopic(topicId);
            if (topic == null) {
                Intrinsics.throwNpe();
            }
            return topic;
        }
    });

    protected abstract boolean isFullScreen();

    /** Whether the screen is wide side up; the fragment shown follows it. */
    protected abstract boolean isLandscape();

    /**
     * The meeting shown: a type 1 topic holds a meeting (mode 0), any other the whiteboard alone
     * (mode 1).
     */
    protected final MeetingState getMeetingState() {
        MeetingState state = new MeetingState();
        // Example: a topic of type 1 gives mode 0, and a topic of type 0 or 2 gives mode 1.
        state.mode = getTopic().type == 1 ? 0 : 1;
        return state;
    }

    /** Removes the fragment that the screen showed before it was recreated; subclasses add theirs. */
    protected void showFragment(Bundle savedInstanceState) {
        // commitNow removes the old fragment synchronously, so it is gone from the container
        // before the subclass adds its own.
        Fragment shown = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (shown != null) {
            getSupportFragmentManager().beginTransaction().remove(shown).commitNow();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showFragment(savedInstanceState);
    }

    protected final Topic getTopic() {
        return (Topic) topicLazy.getValue();
    }


    @Override
    protected final void setupWindow() {
        // Android accepts requestFeature only before the window's content is set.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        if (isFullScreen()) {
            // Full screen hides the navigation bar with sticky immersive mode and lets the window
            // cover the whole screen.
            getWindow()
                    .getAttributes().systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        }
        DisplayMetrics metrics = new DisplayMetrics();
        // getRealMetrics includes the area under the system bars, so a 1920x1080 panel stores 1920
        // and 1080 even while bars are shown.
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        DeviceUtil.INSTANCE.setScreenWidth(metrics.widthPixels);
        DeviceUtil.INSTANCE.setScreenHeight(metrics.heightPixels);
        // Both sides are cast to float, so 1920/1080 gives about 1.78 instead of the integer 1.
        DeviceUtil.INSTANCE.setAspectRatio(
                (float) DeviceUtil.INSTANCE.getScreenWidth() / (float) DeviceUtil.INSTANCE.getScreenHeight());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {

        // Full screen lays content out behind hidden bars; otherwise the layout is kept stable
        // and, from Android M, the status bar uses dark icons for a light bar.
        if (isFullScreen()) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    );
        } else {
            int uiOptions;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            else
                uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

            getWindow().getDecorView()
                    .setSystemUiVisibility(uiOptions);
        }

        // The view model is scoped to this activity, so it survives recreate and carries the
        // joined room from one instance to the next.
        MeetingViewModel workerModel = ViewModelProviders.of((FragmentActivity) BaseMeetingActivity.this)
                .get(MeetingViewModel.class);
        String topicId = getTopic().id;
        // Cleared here so that a later login success in NetworkLoginRunnable rejoins the room.
        workerModel.leaving = false;
        // join the room unless the view model already holds this topic
        boolean alreadyJoined = false;
        // Example: recreating on the same type 1 topic finds its id in roomLiveData and only
        // refreshes it; a different or empty room leads to a fresh join through JoinRoomHandler.
        if (workerModel.roomLiveData.getValue() != null) {
            Topic room = workerModel.roomLiveData.getValue();
            if (Intrinsics.areEqual(room != null ? room.id : null, topicId)) {
                Topic current = workerModel.roomLiveData.getValue();
                if (current != null && current.type == 1) {
                    workerModel.refreshRoom(current.id);
                }
                alreadyJoined = true;
            }
        }
        if (!alreadyJoined) {
            TopicRepository.INSTANCE.joinTopic(topicId, new JoinRoomHandler(workerModel));
        }

        // A type 1 topic sets the flag, so TopicUpdateRunnable will not recreate this instance on
        // an update event.
        if (getTopic().type == 1) {
            recreatePending = true;
        }

        // The listener is keyed by the activity key, so onDestroy removes exactly this one.
        WhiteBoardAPI.addOnNetworkStateListener(getActivityKey(), new MeetingNetworkListener(this));

        // The repository keeps one listener per lifecycle tag; putting under the same tag replaces
        // the earlier entry instead of adding a second.
        LifecycleCacheListener lifecycleHolder = (LifecycleCacheListener) lifecycleCache.getValue();
        Function2<Integer, Topic, Unit> topicChangeListener = (Function2) new MeetingTopicChangeListener(this);
        TopicRepository.INSTANCE.getListeners().put(lifecycleHolder.tag, topicChangeListener);

        // Asks for storage write access with an explanatory prompt; the result comes back under
        // requestCode.
        PermissionUtil.INSTANCE.requestPermission(null, this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.prompt_need_write_external_storage),
                requestCode);

        // The receiver listens for the two meeting-permission actions and is handed this
        // activity's lifecycle.
        LifecycleBroadcastReceiver.registerWith(new ChangeReceiver(), this, getLifecycle());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A matching topic id does nothing; a different id asks first, and confirming recreates
        // the activity with the new intent.
        if (!Intrinsics.areEqual((Object) intent.getStringExtra("topic_id_tag"), (Object) getTopic().id)) {
            DialogsKt.alert(this, new RoomStateDialog(this, intent));
        }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only the OK button of the exit dialog finishes the activity.
        DialogsKt.alert(this, new ExitMeetingDialog(this));
    }

    private final class ChangeReceiver extends LifecycleBroadcastReceiver {
        @Override
        protected final void createIntentFilter(IntentFilter filter) {
            BroadcastHelper.addAction(filter, "open_meeting_permission");
            BroadcastHelper.addAction(filter, "close_meeting_permission");
        }

        @Override
        public final void onReceive(Context context, final Intent intent) {
            // The work is posted to the UI thread and skipped once the activity is finishing or
            // destroyed.
            BaseMeetingActivity.this.runOnUiThread(new Runnable() {

                @Override
                public final void run() {
                    if (!isDestroyed() && !isFinishing()) {
                        String action = intent.getAction();

                        if (action != null) {
                            // The switch picks a case by the action's hash and then confirms it
                            // with equals. If the first case matches on hash but fails equals, it
                            // falls into the second case, which compares again, so unknown actions
                            // show nothing.
                            switch (action.hashCode()) {
                                case  1845298792:
                                    if (action.equals("open_meeting_permission")) {
                                        Toast toast = Toast.makeText((Context) BaseMeetingActivity.this,
                                                R.string.prompt_open_meeting_permission, Toast.LENGTH_SHORT);
                                        toast.show();
                                        return;
                                    }

                                case  153723898:
                                    if (action.equals("close_meeting_permission")) {
                                        Toast toast = Toast.makeText((Context) BaseMeetingActivity.this,
                                                R.string.prompt_close_meeting_permission, Toast.LENGTH_SHORT);
                                        toast.show();
                                    }
                            }
                        }

                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in initView before the base class tears the activity
        // down.
        WhiteBoardAPI.removeOnNetworkStateListener(getActivityKey());
        super.onDestroy();
    }


    /**
     * Map from view id to view, created on first lookup.
     */
    private HashMap viewCache;

    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        // A view that is not found is stored as null, so the next call for that id searches again.
        View view = (View) viewCache.get(id);
        if (view == null) {
            view = (View) findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    /**
     * Static accessor that lets TopicUpdateRunnable read the private flag.
     */
    public static final boolean isRecreatePending(BaseMeetingActivity activity) {
        return activity.recreatePending;
    }
}
