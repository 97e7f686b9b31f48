/*
 * Contact picker specialised for a meeting. It reads the meeting lazily from the intent's
 * "meeting_tag" extra and keeps the other-contacts section switched on. When an other-contact item
 * is clicked, the base handling runs first. Then, only if a meeting was passed in,
 * MeetingAddMemberActivity is started with that meeting under the same "meeting_tag" key.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.view.View;

import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.holder.OtherContactViewHolder;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.jetbrains.anko.internals.AnkoInternals;

public final class SelectMeetingContactActivity extends SelectContactActivity {
    /**
     * Kotlin property metadata for the lazy meeting delegate.
     */
    static final KProperty[] delegatedProperties = new KProperty[] { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectMeetingContactActivity.class), "meeting", "getMeeting()Lcom/obtatro/efaceboard/architecture/binding/Meeting;")) };
    private final Lazy meetingLazy;
    private final boolean multiSelect;
    private HashMap viewCache;

    private MeetingState getMeeting() {
        return (MeetingState)this.meetingLazy.getValue();
    }

    public final View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A lookup that finds nothing is cached as null and retried on the next call.
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    public final void onOtherContactItemClick(OtherContactViewHolder holder, int decoration, int index) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        super.onOtherContactItemClick(holder, decoration, index);
        // Without a meeting extra, the click does only the base handling and opens nothing.
        if(this.getMeeting() != null) {
            // getMeeting is lazy, so both calls return the same value, read once from the intent.
            AnkoInternals.internalStartActivity(this, MeetingAddMemberActivity.class, new Pair[]{TuplesKt.to("meeting_tag", this.getMeeting())});
        }

    }

    @Override
    public final boolean isOtherContactsEnabled() {
        return this.multiSelect;
    }

    public SelectMeetingContactActivity() {
        final class MeetingLoader extends Lambda implements Function0 {
            MeetingLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (MeetingState)SelectMeetingContactActivity.this.getIntent().getParcelableExtra("meeting_tag");
            }
        }
        this.meetingLazy = LazyKt.lazy((Function0) new MeetingLoader());
        this.multiSelect = true;
    }
}
