/*
 * Implements the invite hooks of BaseInviteActivity for one meeting, which is read lazily from the
 * "meeting_tag" intent extra. Inviting by mobile, showing the invite code and sharing each send a
 * request keyed by the meeting's room id, paired with its own reply callback. Picking contacts
 * first stores a ContactSelectListener and the current members' contacts in BroadcastHelper, then
 * opens SelectContactActivity. Every hook except openSearchContact returns silently when there is
 * no meeting.
 */
package com.obtatro.efaceboard.activity.meeting;

import kotlin.collections.CollectionsKt;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import android.app.Application;
import android.view.View;

import com.obtatro.efaceboard.activity.common.BaseInviteActivity;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.architecture.binding.MeetingMember;
import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.request.topic.InviteCodeRequest;
import com.obtatro.efaceboard.request.topic.InviteSendRequest;
import com.obtatro.efaceboard.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.internals.AnkoInternals;

public final class MeetingAddMemberActivity extends BaseInviteActivity {
    private boolean inviteInProgress;
    /**
     * Maps view ids to views. It is created on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Resolved on the first getMeeting call and cached after that. Later changes to the intent are
     * not seen.
     */
    private final Lazy meetingDelegate;

    public MeetingAddMemberActivity() {
        // Reads the meeting handed over in the launching intent on first access
        final class MeetingLookup extends Lambda implements Function0 {
            MeetingLookup() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Yields null when the extra is missing, which is the case the hooks check for.
                return (MeetingState) MeetingAddMemberActivity.this.getIntent()
                        .getParcelableExtra("meeting_tag");
            }
        }
        meetingDelegate = LazyKt.lazy((Function0) new MeetingLookup());
    }

    /**
     * Static accessors that give the package's reply callbacks the base activity's root view and
     * title tag.
     */
    public static final View getRootView(MeetingAddMemberActivity activity) {
        return activity.getRootView();
    }

    public static final String getAddTag(MeetingAddMemberActivity activity) {
        return activity.getTitleTag();
    }

    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = (View) viewCache.get(id);
        // A null result from findViewById is stored but still counts as a miss, so that id is
        // looked up again on the next call.
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected final void inviteByMobile(String mobile) {
        // With no meeting there is no room id to send, so the call does nothing and shows no
        // message.
        if (getMeeting() == null) {
            return;
        }
        RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new InviteSendRequest();
        String[] params = new String[2];
        MeetingState meeting = getMeeting();
        // Parameters go in as room id first, then the mobile number.
        params[0] = meeting.roomId;
        params[1] = mobile;
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new InviteSendCallback(params, this));
        builder.retryCount = 0;
        // The builder gets a copy of the array, while InviteSendCallback keeps the original.
        builder.execute(Arrays.copyOf(params, 2));
    }

    protected final boolean isInviteInProgress() {
        return inviteInProgress;
    }

    @Override
    protected final void openSearchContact() {
        // Unlike the other hooks, this one does not check for a meeting. A null meeting is passed
        // on as the extra.
        AnkoInternals.internalStartActivity(this, MeetingSearchContactActivity.class,
                new Pair[]{TuplesKt.to("meeting_tag", getMeeting())});
    }

    @Override
    protected final void selectContacts() {
        if (getMeeting() == null) {
            return;
        }
        Application application = getApplication();
        // Both BroadcastHelper entries are written before the picker activity starts, so they are
        // in place when it opens.
        BroadcastHelper.put(application, "selected_call_back_tag", new ContactSelectListener(this));
        Application application1 = getApplication();
        MeetingState meeting = getMeeting();
        Set<MeetingMember> members;
        List selectedContacts;
        // A meeting with two members yields a list of their two contacts, in the set's iteration
        // order. Null members give a null entry instead of an empty list.
        if (meeting != null && (members = meeting.members) != null) {
            Iterable<MeetingMember> iterable = (Iterable) members;
            Collection contacts = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
            for (MeetingMember member : iterable) {
                contacts.add(member.contact);
            }
            selectedContacts = (List) contacts;
        } else {
            selectedContacts = null;
        }
        BroadcastHelper.put(application1, "selected_contact_tag", selectedContacts);
        AnkoInternals.internalStartActivity(this, SelectContactActivity.class,
                new Pair[]{TuplesKt.to("flag_mode_tag", 8192), TuplesKt.to("has_my_tag", false),
                TuplesKt.to("selected_data_cancelable_tag", false)});
    }

    @Override
    protected final void loadInviteCode() {
        // Sends the same request as shareMiniProgram. Only the reply callback differs: this one
        // shows the code in a dialog.
        if (getMeeting() == null) {
            return;
        }
        RequestBuilder<String, InviteCode, ApiResult<String, InviteCode>> request = (RequestBuilder) new InviteCodeRequest();
        String[] params = new String[1];
        MeetingState meeting = getMeeting();
        params[0] = meeting.roomId;
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new InviteCodeCallback(params, this));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, 1));
    }

    @Override
    protected final void shareMiniProgram() {
        // Returns without a request or message when there is no meeting, as loadInviteCode does.
        if (getMeeting() == null) {
            return;
        }
        RequestBuilder<String, InviteCode, ApiResult<String, InviteCode>> request = (RequestBuilder) new InviteCodeRequest();
        String[] params = new String[1];
        MeetingState meeting = getMeeting();
        params[0] = meeting.roomId;
        RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new InviteCodeFetchCallback(params, this));
        builder.retryCount = 0;
        builder.execute(Arrays.copyOf(params, 1));
    }

    /** Every way of adding people is offered, the mini program share too. */
    @Override
    protected final boolean isShareEnabled() {
        return true;
    }

    /**
     * Can return null when the launching intent carried no meeting.
     */
    public final MeetingState getMeeting() {
        return (MeetingState) meetingDelegate.getValue();
    }
}
