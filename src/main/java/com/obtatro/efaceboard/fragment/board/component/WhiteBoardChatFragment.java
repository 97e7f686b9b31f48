/*
 * Shows a chat button on the whiteboard screen and connects the screen's activity to a chat
 * session for its topic. The topic id comes from the activity's intent, and the topic and the
 * device type are each resolved once, on first use. Two activity-scoped LiveData streams drive
 * state: meeting state decides whether the button is hidden or shown, and chat status sets the
 * chatOpen flag that ChatActionClickListener reads before sending its broadcast. Activity results,
 * permission results and destruction are passed on to the chat manager when one was created.
 */
package com.obtatro.efaceboard.fragment.board.component;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.architecture.holder.WhiteBoardModel;
import com.obtatro.efaceboard.architecture.model.MeetingViewModel;
import com.obtatro.efaceboard.architecture.bean.ChatStatus;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.fragment.base.BaseFragment;
import com.obtatro.efaceboard.function.chat.ChatLauncher;
import com.obtatro.efaceboard.im.chat.ChatManager;
import com.obtatro.efaceboard.im.chat.ChatManagers;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.util.DeviceUtil;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

public final class WhiteBoardChatFragment extends BaseFragment {
    // Property references of the lazily delegated isPad and topic properties
    static final KProperty[] delegatedProperties = {
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WhiteBoardChatFragment.class), "isPad", "isPad()Z")),
            (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WhiteBoardChatFragment.class), "topic", "getTopic()Lcom/obtatro/efaceboard/model/Topic;"))
    };
    private HashMap viewCache;
    /**
     * Null until onActivityCreated, and stays null if ChatManagers.create returns null; every
     * method that forwards to it checks for that.
     */
    private ChatManager chatManager;
    /**
     * Copied from the latest chat status; false until the first non-null value arrives, so clicks
     * before then send nothing.
     */
    private boolean chatOpen;
    /**
     * Evaluated on the first isPad() call and cached after that; that first call needs the
     * fragment attached to a context.
     */
    private final Lazy isPadLazy = LazyKt.lazy((Function0) new IsPadInitializer());
    /**
     * Evaluated on the first getTopic() call, which happens in onActivityCreated.
     */
    private final Lazy topicLazy = LazyKt.lazy((Function0) new TopicInitializer());
    private final int layoutId = R.layout.fragment_white_board_chat;

    /**
     * The 0 passed to Lambda is the arity of this no-argument function.
     */
    private final class IsPadInitializer extends Lambda implements Function0 {
        IsPadInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            Context context = WhiteBoardChatFragment.this.getContext();
            // Throws NullPointerException when the fragment has no context, so isPad must not be
            // read before attach.
            if (context == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(context, "context!!");
            return DeviceUtil.isPad(context);
        }
    }

    // Looks up the topic whose id the hosting activity was started with
    private final class TopicInitializer extends Lambda implements Function0 {
        TopicInitializer() {
            super(0);
        }

        @Override
        public final Object invoke() {
            FragmentActivity activity = WhiteBoardChatFragment.this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            // Reads the topic id string extra; the following check fails if the activity was
            // started without it.
            String topicId = activity.getIntent().getStringExtra("topic_id_tag");
            Intrinsics.checkExpressionValueIsNotNull(topicId, "activity!!.intent.getStr\u2026ra(ValueTag.TOPIC_ID_TAG)");
            Topic topic = TopicRepository.getTopic(topicId);
            // An id unknown to TopicRepository ends in a NullPointerException rather than a null
            // topic.
            if (topic == null) {
                Intrinsics.throwNpe();
            }
            return topic;
        }
    }

    /**
     * These static accessors let the click listener and observer classes reach private state.
     */
    public static final void setChatOpen(WhiteBoardChatFragment fragment, boolean chatOpen) {
        fragment.chatOpen = chatOpen;
    }

    public static final boolean getIsPad(WhiteBoardChatFragment fragment) {
        return fragment.isPad();
    }

    public static final boolean getChatOpen(WhiteBoardChatFragment fragment) {
        return fragment.chatOpen;
    }

    private final boolean isPad() {
        return (Boolean) this.isPadLazy.getValue();
    }

    private final Topic getTopic() {
        return (Topic)this.topicLazy.getValue();
    }

    /**
     * Looks up a child of the fragment's root view by id and memoizes it; returns null while there
     * is no root view, without storing that miss. A stored null from findViewById reads as a miss,
     * so that lookup is just repeated next time.
     */
    public final View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View)this.viewCache.get(id);
        if (view == null) {
            view = this.getView();
            if (view == null) {
                return null;
            }
            View view2 = view.findViewById(id);
            this.viewCache.put(id, view2);
            return view2;
        }
        return view;
    }

    /**
     * Called from onDestroyView so views of a destroyed hierarchy are not returned for a recreated
     * one.
     */
    public final void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    protected final void initData(Bundle bundle) {
        // Throws if detached; the view model is scoped to the activity, so other fragments of that
        // activity share it.
        FragmentActivity activity = this.getActivity();
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        MeetingViewModel model = ViewModelProviders.of(activity).get(MeetingViewModel.class);
        WhiteBoardModel whiteBoardModel = model.whiteBoardModel;
        // With the fragment as lifecycle owner, values are delivered only while it is at least
        // started, and both observers are removed when it is destroyed.
        LifecycleOwner owner = (LifecycleOwner) this;
        whiteBoardModel.observe(owner, new Observer() {
            @Override
            public final void onChanged(Object value) {
                MeetingState info = (MeetingState) value;
                // Worked cases: active without right 4 hides the button on any device; otherwise a
                // phone shows it, while a pad is left as is, still hidden from initView, so the
                // button never appears on a pad.
                if (info != null) {
                    // Hidden while limited and permission flag 4 is missing
                    if (info.active && !info.rights.hasRight(4)) {
                        ImageView imageView = (ImageView) WhiteBoardChatFragment.this.findCachedView(R.id.chat_action);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "chat_action");
                        imageView.setVisibility(View.GONE);
                        return;
                    }
                    if (!WhiteBoardChatFragment.getIsPad(WhiteBoardChatFragment.this)) {
                        ImageView imageView = (ImageView) WhiteBoardChatFragment.this.findCachedView(R.id.chat_action);
                        Intrinsics.checkExpressionValueIsNotNull(imageView, "chat_action");
                        imageView.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        model.pageInfoLiveData.observe(owner, new Observer() {
            @Override
            public final void onChanged(Object value) {
                ChatStatus pageInfo = (ChatStatus) value;
                if (pageInfo != null) {
                    // Only the enabled flag is kept; a null value keeps the previous flag.
                    WhiteBoardChatFragment.setChatOpen(WhiteBoardChatFragment.this, pageInfo.enabled);
                }
            }
        });
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    protected final void initView(Bundle bundle) {
        // Sets the starting visibility before any meeting state arrives; the click listener is
        // attached on both device types.
        if (this.isPad()) {
            ImageView imageView = (ImageView)this.findCachedView(R.id.chat_action);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "chat_action");
            imageView.setVisibility(View.GONE);
        } else {
            ImageView imageView = (ImageView)this.findCachedView(R.id.chat_action);
            Intrinsics.checkExpressionValueIsNotNull(imageView, "chat_action");
            imageView.setVisibility(View.VISIBLE);
        }
        ((ImageView)this.findCachedView(R.id.chat_action)).setOnClickListener(new ChatActionClickListener(this));
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The first getTopic here reads the intent and repository; the other two calls reuse the
        // cached topic. ChatLauncher is bound only when a manager was created.
        this.chatManager = ChatManagers.create(this.getTopic().id, this.getTopic().title, this.getTopic().creatorId, this);
        if (this.chatManager != null) {
            Activity activity = this.getActivity();
            if (activity == null) {
                Intrinsics.throwNpe();
            }
            Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
            ChatLauncher.bind(activity, this.chatManager);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Forwards every activity result, whatever its request code, to the chat manager when one
        // exists.
        if (this.chatManager != null) {
            this.chatManager.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final void onDestroy() {
        // Releases the chat manager before the fragment's own teardown in super.onDestroy.
        if (this.chatManager != null) {
            this.chatManager.release();
        }
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super so cached views do not outlive their view hierarchy.
        this.clearViewCache();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Fails fast on null arrays before anything is forwarded.
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed on unfiltered, like activity results.
        if (this.chatManager != null) {
            this.chatManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

}
