/*
 * Builds the meeting's call control bar and keeps its icons, toasts and visibility in step with a
 * shared call presenter and the activity's meeting state. The presenter is created lazily on first
 * use and then reused through the activity's MeetingViewModel. It reports call events to a
 * CallStateCallback registered in initView, which updates icons and shows toasts. initData
 * observes meeting state; each new state syncs member users, refreshes the call and recomputes
 * which controls show. Presenter start and stop follow onStart and onStop, and a small view cache
 * is emptied in onDestroyView so a recreated view is not served old children.
 */
package com.obtatro.efaceboard.fragment.board.component;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.binding.MeetingMember;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.architecture.binding.UserCache;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.entity.MeetingUser;
import com.obtatro.efaceboard.entity.MemberRights;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.account.UserSession;
import com.obtatro.efaceboard.media.CallPresenter;
import com.obtatro.efaceboard.media.CallPresenterImpl;
import com.obtatro.efaceboard.media.CallStateCallback;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.DeviceUtil;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;
import com.obtatro.sdk.whiteboard.listener.OnWhiteBoardChangeListener;
import com.obtatro.sdk.whiteboard.model.WidgetInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Bottom bar of call controls (mic, video, audio route) for a board meeting. It shares one
 * CallPresenter with the activity's MeetingViewModel and registers call and whiteboard listeners
 * under listenerKey(), which onDestroy removes.
 */
public final class AudioCallFragment extends BaseFragment {
    /**
     * Computed once on first isPad() call, which is in initView, so getContext() is attached by
     * then.
     */
    private final Lazy isPadDelegate = LazyKt.lazy(new Function0<Boolean>() {
        @Override
        public Boolean invoke() {
            return DeviceUtil.isPad(getContext());
        }
    });
    /**
     * The UserCache lives in the activity-scoped view model, so the mic choice stored there
     * outlives this fragment's view.
     */
    private final Lazy userActionDelegate = LazyKt.lazy(new Function0<UserCache>() {
        @Override
        public UserCache invoke() {
            return ViewModelProviders.of(getActivity()).get(MeetingViewModel.class).userCache;
        }
    });
    private final int layoutId = R.layout.fragment_audio_call;
    private PopupMenu popupMenu;
    private final int requestCode = 100;
    /**
     * Non-null while the network warning is muted; the timer thread clears it, so volatile makes
     * that write visible to the callback thread.
     */
    private volatile Timer resetTimer;
    /**
     * One Toast is reused so a new prompt replaces the shown text instead of queueing another
     * toast.
     */
    private Toast toast;
    /**
     * Maps view id to the View found for it in the current root view; see findViewById.
     */
    private HashMap viewCache;
    /**
     * Last non-null state from the observer in initData; null until the first one arrives, and
     * every reader checks for that.
     */
    private MeetingState meetingState;
    /**
     * The presenter is shared: the first caller creates it and stores it in the model, and later
     * fragments of the same activity get that instance.
     */
    private final Lazy appRtcClientDelegate = LazyKt.lazy(new Function0<CallPresenter>() {
        @Override
        public CallPresenter invoke() {
            MeetingViewModel model = ViewModelProviders.of(getActivity()).get(MeetingViewModel.class);
            CallPresenter client = model.appRtcClient;
            // A new presenter takes the topic id from the activity intent and this fragment as its
            // host, then is also put into BroadcastHelper under a fixed key.
            if (client == null) {
                String topicId = getActivity().getIntent().getStringExtra("topic_id_tag");
                client = new CallPresenterImpl(topicId, getActivity(), AudioCallFragment.this);
                model.appRtcClient = client;
                BroadcastHelper.put(getActivity().getApplication(), "app_rtc_client_tag", client);
            }
            return client;
        }
    });

    private final boolean isPad() {
        return (Boolean) this.isPadDelegate.getValue();
    } // isPad

    private final UserCache getUserAction() {
        return (UserCache) this.userActionDelegate.getValue();
    } // getUserAction

    private final CallPresenter getAppRtcClient() {
        return (CallPresenter) this.appRtcClientDelegate.getValue();
    } // getAppRtcClient

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void initView(@Nullable Bundle savedInstanceState) {
        ImageView imageView = (ImageView) findViewById(R.id.icon_mic);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppRtcClient().toggleMic();
                // The user's own choice is copied into UserCache only here, so updateControls can
                // later restore the mic to it.
                getUserAction().micOn = getAppRtcClient().isMicOn();
            }
        });
        ImageView imageView2 = (ImageView) findViewById(R.id.icon_video);
        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When video is off, one tap turns it on; when it is on, the tap opens the close
                // or switch camera menu instead.
                if (!getAppRtcClient().isVideoOn()) {
                    getAppRtcClient().toggleVideo();
                    return;
                }
                initPopupMenu(view);
                popupMenu.show();
            }
        });

        ImageView imageView3 = (ImageView) findViewById(R.id.icon_audio);
        imageView3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getAppRtcClient().switchAudioMode();
            }
        });

        // Pads with a screen ratio between 1.3 and 1.5 keep the horizontal layout like phones
        LinearLayout linearLayout;
        View contentView;
        if (isPad() && DeviceUtil.getScreenRatio() < 1.5D && DeviceUtil.getScreenRatio() > 1.3D) {
            contentView = getContentView();
            linearLayout = contentView instanceof LinearLayout ? (LinearLayout) contentView : null;
            if (linearLayout != null) {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

        } else if (isPad()) {
            // Any other pad aspect ratio stacks the controls vertically; phones fall through to
            // the horizontal branch.
            contentView = getContentView();
            linearLayout = contentView instanceof LinearLayout ? (LinearLayout) contentView : null;
            if (linearLayout != null) {
                linearLayout.setOrientation(LinearLayout.VERTICAL);
            }

        } else {
            contentView = getContentView();
            linearLayout = contentView instanceof LinearLayout ? (LinearLayout) contentView : null;
            if (linearLayout != null) {
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
            }

        }

        // Registered under listenerKey() so onDestroy can remove exactly this callback from the
        // shared presenter.
        getAppRtcClient().getCallbacks().put(listenerKey(), new CallStateCallback() {
            @Override
            public void onMicStateChanged() {
                ImageView micIcon = (ImageView) findViewById(R.id.icon_mic);
                micIcon.setSelected(getAppRtcClient().isMicOn());
                updateControls();
            }

            @Override
            public void onNetworkQuality(int quality) {
                int resId;
                // Quality 3 maps to the slight warning, 4 to poor, 5 or more to very poor; 0 to 2
                // yields resId 0 and no toast.
                if (quality == 3) {
                    resId = R.string.prompt_little_poor_network_quality;
                } else if (quality == 4) {
                    resId = R.string.prompt_poor_network_quality;
                } else if (quality > 4) {
                    resId = R.string.prompt_very_poor_network_quality;
                } else {
                    resId = 0;
                }
                // Show the warning at most once per 10 seconds
                if (resId != 0 && resetTimer == null) {
                    showToast(resId);
                    // A fresh Timer per warning: after 10000 ms its task clears resetTimer and
                    // cancels its own thread, re-enabling warnings.
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            resetTimer = null;
                            timer.cancel();
                        }
                    }, 10000L);
                    resetTimer = timer;
                }
            }

            @Override
            public void onUserUpdated(MeetingUser user) {
                // Matches by userId against the members of the last meeting state; a user with no
                // matching member, or no state yet, is ignored.
                MeetingState state = meetingState;
                if (state != null) {
                    Set<MeetingMember> members = state.members;
                    if (members != null) {
                        MeetingMember found = null;
                        for (MeetingMember member : members) {
                            if (TextUtils.equals(user.userId, member.userId)) {
                                found = member;
                                break;
                            }
                        }
                        if (found != null) {
                            found.updateUser(user);
                        }
                    }
                }
            }

            @Override
            public void onUserStateChanged(MeetingUser user, boolean enabled) {
            }

            @Override
            public void onMicChanged(boolean on) {
                ImageView micIcon = (ImageView) findViewById(R.id.icon_mic);
                micIcon.setSelected(on);
            }

            @Override
            public void onMicReleased() {
                clearMicSelection();
            }

            @Override
            public void onAudioModeChanged(int mode) {
                ImageView audioIcon = (ImageView) findViewById(R.id.icon_audio);
                Drawable drawable = audioIcon.getDrawable();
                // The drawable level shows the mode; mode 1 prompts hands-free off, 2 prompts
                // mute, and any other value, such as 0, prompts hands-free on.
                drawable.setLevel(mode);
                int resId = R.string.prompt_hands_free_on;
                switch (mode) {
                    case 1:
                        resId = R.string.prompt_hands_free_off;
                        break;
                    case 2:
                        resId = R.string.prompt_audio_mute;
                        break;
                    default:
                        break;
                }
                showToast(resId);
            }

            @Override
            public void onVideoChanged(MeetingUser user) {
                // Only video changes of the signed-in account touch the video icon and show a
                // toast; other users' changes are ignored here.
                if (TextUtils.equals(user.userId, UserSession.account())) {
                    ImageView videoIcon = (ImageView) findViewById(R.id.icon_video);
                    videoIcon.setSelected(user.videoOn);
                    int resId = user.videoOn ? R.string.prompt_start_live_video : R.string.prompt_stop_live_video;
                    showToast(resId);
                }
            }

            @Override
            public void onUserJoined(MeetingUser user) {
            }

            @Override
            public void onUserLeft(MeetingUser user) {
            }
        });

        // Icons start from the presenter's current state, since a shared presenter may already be
        // mid-call when this view is built.
        ImageView imageView4 = (ImageView) findViewById(R.id.icon_mic);
        imageView4.setSelected(getAppRtcClient().isMicOn());

        ImageView imageView5 = (ImageView) findViewById(R.id.icon_audio);
        Drawable drawable3 = imageView5.getDrawable();
        drawable3.setLevel(getAppRtcClient().getSpeakerLevel());

        ImageView imageView6 = (ImageView) findViewById(R.id.icon_video);
        imageView6.setSelected(getAppRtcClient().isVideoOn());

        // Entering single view mode hides the whole bar and leaving it shows it again; the key
        // matches the removal in onDestroy.
        WhiteBoardAPI.addOnWhiteBoardChangeListener(listenerKey(), (OnWhiteBoardChangeListener) (new OnWhiteBoardChangeListener() {
            @Override
            public void onEnterSingleViewMode(@NotNull WidgetInfo widgetInfo) {
                AudioCallFragment.this.getContentView().setVisibility(View.GONE);
            }

            @Override
            public void onLeaveSingleViewMode() {
                AudioCallFragment.this.getContentView().setVisibility(View.VISIBLE);
            }
        }));
    } // initViews

    /**
     * Drops cached views so ids are looked up again in the next view rather than returning
     * children of a destroyed one.
     */
    public final void clearViews() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    } // clearViews

    @Override
    protected final void initData(@Nullable Bundle savedInstanceState) {
        FragmentActivity activity = getActivity();
        // Observing with this fragment as owner stops delivery when its lifecycle ends; null
        // states are skipped.
        ViewModelProviders.of(activity).get(MeetingViewModel.class).whiteBoardModel.observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable Object value) {
                MeetingState state = (MeetingState) value;
                if (state != null) {
                    // The field is set first because syncMembers and updateControls read
                    // meetingState rather than the value passed in.
                    meetingState = state;
                    syncMembers();
                    refreshCall();
                    updateControls();
                }
            }
        });
    } // observeData

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        clearViews();
        // The menu is bound to an anchor of this view; the next view makes its own.
        this.popupMenu = null;
    } // onDestroyView

    @Override
    public final void onStart() {
        super.onStart();
        // The presenter runs only while the fragment is started; onStop stops it again.
        getAppRtcClient().start();
    } // onStart

    @Override
    public final void onStop() {
        super.onStop();
        getAppRtcClient().stop();
    } // onStop

    @Override
    public final void onDestroy() {
        // Both listeners are removed before super.onDestroy so neither the shared presenter nor
        // the whiteboard calls into this fragment afterwards.
        getAppRtcClient().getCallbacks().remove(listenerKey());
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(listenerKey());
        super.onDestroy();
    } // onDestroy

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NotNull String[] permissions, @NotNull int[] grantResults) {
        // Every permission result is handed to the presenter, which matches requestCode itself.
        getAppRtcClient().onPermissionsResult(requestCode, permissions, grantResults);
    } // onRequestPermissionsResult

    private void showToast(int resId) {
        FragmentActivity activity = getActivity();
        // Toasts are skipped once the activity is finishing or destroyed, for example when a
        // callback arrives during teardown.
        if (activity != null && !activity.isFinishing()) {
            FragmentActivity activity1 = getActivity();
            if (activity1 != null && !activity1.isDestroyed()) {
                // The first call creates and keeps the toast; later calls only change its text and
                // show it again.
                if (this.toast == null) {
                    Toast newToast = Toast.makeText((Context) getActivity(), resId, Toast.LENGTH_SHORT);
                    newToast.show();
                    this.toast = newToast;
                    return;
                }
                this.toast.setText(resId);
                this.toast.show();
            }
        }
    } // showToast

    /**
     * The menu is created once per view and stays bound to the anchor view it was given.
     */
    private void initPopupMenu(View anchor) {
        // Built once per view; the first anchor passed, the video icon, stays the anchor until
        // onDestroyView resets the field.
        if (this.popupMenu == null) {
            Context context = getContext();
            this.popupMenu = new PopupMenu(context, anchor);
            this.popupMenu.inflate(R.menu.menu_meeting_video_popup);
            this.popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // Returns true for every item, including unknown ids, so the click counts as
                    // handled.
                    switch (item.getItemId()) {
                        case R.id.menu_meeting_video_popup_close_camera:
                            getAppRtcClient().toggleVideo();
                            break;
                        case R.id.menu_meeting_video_popup_switch_camera:
                            getAppRtcClient().switchCamera();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
            });
        }
    } // initPopupMenu

    private void syncMembers() {
        // Runs only while the presenter reports being in a call; users are looked up by
        // member.contact.id in the presenter's user map.
        if (getAppRtcClient().isInCall()) {
            MeetingState state = this.meetingState;
            if (state != null) {
                Set<MeetingMember> members = state.members;
                if (members != null) {
                    for (MeetingMember member : members) {
                        MeetingUser user = (MeetingUser) getAppRtcClient().getUsers().get(member.contact.id);
                        // A member is updated only when the presenter has a user for it that
                        // differs by equals, so unchanged entries are left alone.
                        if (user != null && !user.equals(member.user)) {
                            member.updateUser(user);
                        }
                    }
                }
            }
        }
    } // syncMembers

    private final void refreshCall() {
        getAppRtcClient().refresh();
    } // refreshCall


    private final void updateControls() {
        MeetingState it = this.meetingState;
        // When connected without right 4, mic and video are hidden and the method returns before
        // the mic restore below.
        if (it != null && it.connected) {
            MeetingState it2 = this.meetingState;
            MemberRights rights;
            if (it2 == null || (rights = it2.rights) == null || !rights.hasRight(4)) {
                ImageView imageView = (ImageView) findViewById(R.id.icon_mic);
                imageView.setVisibility(View.GONE);

                ImageView imageView2 = (ImageView) findViewById(R.id.icon_video);
                imageView2.setVisibility(View.GONE);

                // The mic is forced off here without changing UserCache.micOn, so when the right
                // returns the last branch turns the mic back on.
                if (this.getAppRtcClient().isMicOn()) {
                    this.getAppRtcClient().toggleMic();
                }

                return;
            }
        }

        // Reached when there is no state, the meeting is not connected, or right 4 is held; the
        // mic icon is always shown then.
        ImageView imageView3 = (ImageView) findViewById(R.id.icon_mic);
        imageView3.setVisibility(View.VISIBLE);

        MeetingState it3 = this.meetingState;
        // The video icon shows only when the current state enables video; with no state yet it
        // stays hidden.
        if (it3 != null && it3.videoEnabled) {
            ImageView imageView4 = (ImageView) findViewById(R.id.icon_video);
            imageView4.setVisibility(View.VISIBLE);

        } else {
            ImageView imageView5 = (ImageView) findViewById(R.id.icon_video);
            imageView5.setVisibility(View.GONE);

        }

        UserCache it4 = this.getUserAction();
        // Restores the user's earlier mic choice: if UserCache says on but the presenter is off,
        // one toggle turns it on.
        if (it4.micOn && !getAppRtcClient().isMicOn()) {
            getAppRtcClient().toggleMic();
        }
    } // updateControls

    private final void clearMicSelection() {
        ImageView imageView = (ImageView) findViewById(R.id.icon_mic);
        imageView.setSelected(false);
    } // clearMicSelection

    @Nullable
    public final View findViewById(int id) {
        // Views are cached per id so repeated lookups from callbacks avoid walking the view tree.
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View it = (View) this.viewCache.get(id);
        if (it != null) {
            return it;
        }
        View findViewById = getView();
        // Before the view exists or after it is destroyed, lookup returns null and nothing is
        // cached.
        if (findViewById == null) {
            return null;
        }
        View v = findViewById.findViewById(id);
        // A null result is stored too, but the get above treats it as a miss, so such ids are
        // searched again on each call.
        this.viewCache.put(id, v);
        return v;
    }
}
