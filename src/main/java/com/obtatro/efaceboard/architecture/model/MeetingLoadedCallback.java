/*
 * Runs when a meeting load finishes and builds the room's MeetingState. It queries the room's
 * members, looks up their contacts, pairs the result with the room's topic and then with that
 * topic's project, and stores the state in the model's whiteBoardModel on the main thread. The
 * model's leaving flag is checked before the query and again before the store, so a model that has
 * started leaving is not updated.
 */
package com.obtatro.efaceboard.architecture.model;

import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.entity.ContactItem;
import com.obtatro.efaceboard.entity.UserListResponse;
import com.obtatro.efaceboard.entity.ResponseMeetingMapper;
import com.obtatro.efaceboard.entity.MeetingMembersConsumer;
import com.obtatro.efaceboard.entity.MeetingMemberMapper;
import com.obtatro.efaceboard.work.meeting.MeetingQuery;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.rxkotlin.Observables;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.collections.CollectionsKt;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class MeetingLoadedCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
    final boolean async;
    final int mode;
    final Object[] flags;
    final MeetingViewModel model;
    final String roomId;

    public MeetingLoadedCallback(Object[] flags, MeetingViewModel model, String roomId) {
        this.async = false;
        this.mode = 0;
        this.flags = flags;
        this.model = model;
        this.roomId = roomId;
    }

    @Override
    public final void onResult(ApiModel dataModel) {
        if (MeetingViewModel.isLeaving(this.model)) {
            return;
        }
        RequestBuilder meetingQuery = new MeetingQuery();
        // MeetingLoader runs with retryCount 0, while this members query is given retryCount 3.
        meetingQuery.retryCount = 3;
        // Failed responses are dropped by SuccessResultFilter, so a failed query leaves the current
        // meeting unchanged.
        meetingQuery.toObservable(new String[]{this.roomId}).filter((Predicate) SuccessResultFilter.INSTANCE).flatMap(new Function() {
            @Override
            public final Object apply(Object o1) {
                ApiResult apiResult = (ApiResult) o1;
                Observables observables = Observables.INSTANCE;
                UserListResponse userListResponse = (UserListResponse) apiResult.data;
                // Collect the user ids of all contacts in the response
                Iterable<ContactItem> contacts = (Iterable) userListResponse.users;
                // The initial capacity is the number of users when they form a Collection, and 10
                // otherwise. For three users the list holds their three user ids in response
                // order.
                Collection<String> userIds = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(contacts, 10));
                for (ContactItem contact : contacts) {
                    userIds.add(contact.userId);
                }
                Observable observable = ContactRepository.getContacts((Collection) (List) userIds)
                        .map((Function) MeetingMemberMapper.INSTANCE).doOnNext((Consumer) new MeetingMembersConsumer<>(userListResponse)).map((Function) new ResponseMeetingMapper<>(userListResponse));
                // zip pairs the built meeting with the fetched Topic item by item. The result is a
                // Pair whose second element TopicProjectMapper reads as the Topic.
                return observables.zip(observable, TopicRepository.fetchTopic(MeetingLoadedCallback.this.roomId));
            }
        }).flatMap((Function) TopicProjectMapper.INSTANCE).map((Function) ProjectActiveMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer() {
            @Override
            public final void accept(Object o1) {
                MeetingState meetingState = (MeetingState) o1;
                // Checked again because the model may have started leaving while the requests ran.
                if (!MeetingViewModel.isLeaving(MeetingLoadedCallback.this.model)) {
                    MeetingLoadedCallback.this.model.whiteBoardModel.setMeeting(meetingState);
                }
            }
        });
    }
}
