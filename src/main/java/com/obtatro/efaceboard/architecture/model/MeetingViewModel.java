/*
 * Holds the state of one meeting room for its screens and drives joining and leaving it.
 * onRoomInfo, reached through the Topic callbacks, posts the room and registers a whiteboard
 * listener under this model's tag. For rooms of type 1 it also loads the meeting, and it then
 * joins the board and chat rooms. loadContacts starts MeetingLoader, whose callback fills
 * whiteBoardModel's meeting. release, which onClearedalso runs, sets leaving so that late
 * callbacks do nothing, then leaves the rooms, clears caches, unloads the meeting, and stops the
 * page task and the call.
 */
package com.obtatro.efaceboard.architecture.model;

import android.app.Application;
import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.obtatro.efaceboard.architecture.bean.ChatStatus;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.architecture.binding.UserCache;
import com.obtatro.efaceboard.architecture.holder.ContactCache;
import com.obtatro.efaceboard.architecture.holder.WhiteBoardModel;
import com.obtatro.efaceboard.architecture.live.JobReviewLiveData;
import com.obtatro.efaceboard.media.CallPresenter;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.function.observer.ListenerRegistry;
import com.obtatro.efaceboard.task.PageTask;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;
import com.obtatro.efaceboard.request.meeting.MeetingLoader;
import com.obtatro.efaceboard.work.meeting.MeetingUnloader;
import com.obtatro.sdk.whiteboard.WhiteBoardAPI;
import com.obtatro.sdk.whiteboard.model.WhiteBoardPageInfo;

import java.util.Arrays;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.CharsKt;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.global.Global;

public final class MeetingViewModel extends ViewModel {
    static final KProperty[] delegates = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MeetingViewModel.class), "TAG", "getTAG()Ljava/lang/String;"))};
    public final WhiteBoardModel whiteBoardModel = new WhiteBoardModel();
    public final MutableLiveData<ChatStatus> pageInfoLiveData = new MutableLiveData<>();
    public final MutableLiveData<Topic> roomLiveData = new MutableLiveData<>();
    /**
     * Tag text is made on first use and then reused, so adding and removing the whiteboard
     * listener use the same key.
     */
    private final Lazy tagLazy;
    public UserCache userCache = new UserCache();
    /** The jobs waiting for the user's review. */
    public final JobReviewLiveData jobReviewLiveData = new JobReviewLiveData();
    /** The meeting's call, shared by the screens of the room. */
    public CallPresenter appRtcClient;
    public final ContactCache contactCache = new ContactCache();
    /**
     * Set to true by release. Once it is true, onRoomInfo and MeetingLoadedCallback skip their
     * work, and nothing shown sets it back to false.
     */
    public boolean leaving;
    public final MutableLiveData<List<WhiteBoardPageInfo>> pageListLiveData = new MutableLiveData<>();
    public PageTask task;

    public MeetingViewModel() {
        // Builds the tag "<simple class name>@<hash code in hex>"
        final class TagInitializer extends Lambda implements Function0 {
            TagInitializer() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Example: a model whose hashCode is 255 gets the tag "MeetingViewModel@ff".
                // checkRadix(16) only validates the radix.
                return MeetingViewModel.this.getClass().getSimpleName() + "@" + Integer.toString(MeetingViewModel.this.hashCode(), CharsKt.checkRadix(16));
            }
        }
        tagLazy = LazyKt.lazy(new TagInitializer());
    }

    public static final void onRoomInfo(MeetingViewModel model, Topic topic) {
        // Once the model is leaving, a late room callback must not rejoin rooms or post data
        // again.
        if (model.leaving)
            return;

        // postValue lets this run off the main thread; observers receive the value later on the
        // main thread.
        model.roomLiveData.postValue(topic);
        model.contactCache.setRoomId(topic.roomId);
        WhiteBoardAPI.addOnWhiteBoardChangeListener(model.getTag(), new MeetingWhiteBoardListener(model));
        // Only rooms of type 1 reset the board model and load the meeting; other types only join
        // the board and chat rooms.
        if (topic.type == 1) {
            model.whiteBoardModel.reset();
            model.loadContacts(topic.roomId);
        }

        WhiteBoardAPI.joinRoom(topic.roomId);
        WhiteBoardAPI.joinChatRoom(topic.chatRoomId);
    }

    public static final boolean isLeaving(MeetingViewModel model) {
        return model.leaving;
    }

    private final String getTag() {
        return (String) tagLazy.getValue();
    }

    @Override
    protected final void onCleared() {
        // release runs first, so the rooms are left and the meeting is unloaded before the
        // listeners are removed and the executor is shut down.
        release();
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(whiteBoardModel.getTag());
        ListenerRegistry.unregister(whiteBoardModel.getTag());
        whiteBoardModel.executor.shutdown();
        ListenerRegistry.unregister(contactCache.getTag());
        // Removes the listener that onRoomInfo added under this model's tag.
        WhiteBoardAPI.removeOnWhiteBoardChangeListener(getTag());
        Application a = Global.getApplication();
        if (a instanceof MyApplication) {
            ((MyApplication) a).removeAttribute("app_rtc_client_tag");
        }
    }

    /**
     * Starts MeetingLoader for the room; when it finishes, MeetingLoadedCallback builds the MeetingState.
     */
    public final void loadContacts(String roomId) {
        // Nothing to load when the current meeting already belongs to this room
        if (this.whiteBoardModel.getMeeting() != null) {
            MeetingState meetingState = (MeetingState) this.whiteBoardModel.getMeeting();
            // areEqual accepts nulls, so a meeting whose roomId is null matches only a null
            // roomId. Example: a meeting for room "A" stops a second loadContacts("A") but not
            // loadContacts("B").
            if (Intrinsics.areEqual(meetingState != null ? (Object) meetingState.roomId : (Object) null, (Object) roomId)) {
                return;
            }
        }
        RequestBuilder<String, Unit, ApiResult<String, Unit>> loader = (RequestBuilder) new MeetingLoader();
        String[] params = {roomId};
        RequestBuilder meetingTask = loader.setResultListener(false, new MeetingLoadedCallback(params, this, roomId));
        meetingTask.retryCount = 0;
        // execute receives a copy of the one-element params array.
        meetingTask.execute(Arrays.copyOf(params, 1));
    }

    /** Loads the meeting of the room anew, as after the screen is recreated. */
    public final void refreshRoom(String roomId) {
        // Calls the callback directly with null. This skips MeetingLoader and the same-room check
        // in loadContacts, so the members query always runs unless the model is leaving.
        new MeetingLoadedCallback(new Object[]{roomId}, this, roomId).onResult(null);
    }

    public final void release() {
        // Set first, so that any callback still in flight sees leaving before the state below is
        // torn down.
        leaving = true;
        Topic topic = this.roomLiveData.getValue();
        if (topic != null) {
            WhiteBoardAPI.leaveRoom(topic.roomId);
            WhiteBoardAPI.leaveChatRoom(topic.chatRoomId);
            this.roomLiveData.postValue(null);
        }

        this.contactCache.setContacts(null);
        this.contactCache.setRoomId("");
        this.contactCache.cachedContacts.clear();
        this.contactCache.setContacts(null);

        // The unload request is built from the current meeting's roomId; when there is no meeting,
        // no unload is sent.
        MeetingState meetingState = (MeetingState) this.whiteBoardModel.getMeeting();
        if (meetingState != null) {
            MeetingUnloader meetingUnloader = new MeetingUnloader();
            String[] roomIds = new String[1];
            roomIds[0] = meetingState.roomId;
            meetingUnloader.execute(roomIds);
        }

        this.whiteBoardModel.reset();
        this.pageInfoLiveData.postValue(null);
        PageTask pageTask = this.task;
        if (pageTask != null) {
            pageTask.stop();
        }

        // Cleared so that a later release does not stop the same task again.
        this.task = null;
        // The call belongs to the room that is left.
        if (appRtcClient != null) {
            // The "app_rtc_client_tag" entry is set to null along with the field.
            appRtcClient.stop();
            appRtcClient = null;
            BroadcastHelper.put(Global.getApplication(), "app_rtc_client_tag", null);
        }
    }
}
