/*
 * Specialises the shared search screen for adding people to one meeting. The meeting is read
 * lazily from the launching intent's "meeting_tag" extra, so each path that calls getMeeting
 * (invite, member check, member add) needs that extra. bindInviteButton wires an invite only for
 * queries that look like a phone number or an e-mail address. isContactAdded compares a contact
 * with the meeting's current members by id. createDecorationListener supplies MemberAddCallback,
 * which adds a chosen contact to the meeting's room.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.view.View;
import android.widget.Button;

import com.obtatro.efaceboard.activity.common.BaseSearchActivity;
import com.obtatro.efaceboard.architecture.binding.MeetingMember;
import com.obtatro.efaceboard.architecture.binding.MeetingState;
import com.obtatro.efaceboard.function.contact.ContactAddCallback;
import com.obtatro.efaceboard.model.Contact;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;
import kotlin.text.Regex;

/**
 * 搜索详情页面 用于查询账户
 */

public final class MeetingSearchContactActivity extends BaseSearchActivity  {
    /**
     * Kotlin property metadata for the lazy meeting delegate, with one entry per delegated
     * property.
     */
    static final KProperty[] delegatedProperties = new KProperty[] { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MeetingSearchContactActivity.class), "meeting", "getMeeting()Lcom/obtatro/efaceboard/architecture/binding/Meeting;")) };
    private HashMap viewCache;
    private final Lazy meetingLazy;
    private final Regex emailPattern;
    private final Regex phonePattern;
    /**
     * Static accessor that lets result handlers anchor a Snackbar on this screen's root view.
     */
    public static final View contentViewOf(MeetingSearchContactActivity activity) {
        return activity.getRootView();
    }

    public final View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        // A view that is not found is stored as null, and since get then returns null again, it is
        // looked up anew on every call.
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected final boolean bindInviteButton(Button button, String query) {
        Intrinsics.checkParameterIsNotNull(button, "button");
        Intrinsics.checkParameterIsNotNull(query, "query");
        // a phone number or an e-mail address can be invited directly
        if(this.phonePattern.matches((CharSequence)query) || this.emailPattern.matches((CharSequence)query)) {
            button.setOnClickListener((View.OnClickListener)(new InviteClickListener(this, query, button)));
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected final boolean isContactAdded(Contact contact) {
        Intrinsics.checkParameterIsNotNull(contact, "contact");
        Iterable members = (Iterable)this.getMeeting().members;
        // Member ids are collected into a list and searched linearly with equals, so the cost
        // grows with the member count. A meeting with no members gives false.
        Collection memberIds = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(members, 10)));
        Iterator iterator = members.iterator();

        while(iterator.hasNext()) {
            MeetingMember member = (MeetingMember)iterator.next();
            memberIds.add(member.contact.id);
        }

        return ((List)memberIds).contains(contact.id);
    }

    @Override
    protected final ContactAddCallback createDecorationListener() {
        return (ContactAddCallback)(new MemberAddCallback(this));
    }

    public MeetingSearchContactActivity() {
        final class MeetingLoader extends Lambda implements Function0 {
            MeetingLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return (MeetingState)MeetingSearchContactActivity.this.getIntent().getParcelableExtra("meeting_tag");
            }
        }
        this.meetingLazy = LazyKt.lazy((Function0) new MeetingLoader());
        // Kotlin matches requires the whole query to fit: runs of word characters optionally
        // joined by '-' or '.', then '@', then a dotted domain. For example, "a.b@x-y.com" matches
        // but "a@b" does not, because it lacks the dot part.
        this.emailPattern = new Regex("^\\w+([-.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$");
        // The whole query must be digits, at least 11 of them. "12345678901" passes, while
        // "1234567890" and "+12345678901" do not.
        this.phonePattern = new Regex("\\d{11,}");
    }

    public final MeetingState getMeeting() {
        return (MeetingState)this.meetingLazy.getValue();
    }
}
