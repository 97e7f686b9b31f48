/*
 * Lets the user pick one person from two groups, leaders and clerks, shown in one list with a
 * header per group. Each group is taken lazily from a MyApplication attribute
 * ("leaders_contact_tag", "clerks_contact_tag") through removeAttribute and wrapped into
 * ContactDecoration rows. initView adds leaders first and clerks second to one adapter, so
 * SectionHeaderProvider can place the clerk header at the leader count. Clicks go through
 * ContactItemClickHandler into toggleSelection, and ConfirmClickListener hands the selected
 * contacts back under the same keys before finishing with RESULT_OK.
 */
package com.obtatro.efaceboard.activity.meeting;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.adapter.SelectContactAdapter;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.ContactDecoration;
import com.obtatro.efaceboard.util.BroadcastHelper;
import com.obtatro.efaceboard.util.MyApplication;
import com.obtatro.efaceboard.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.base.android.library.data.adapter.ItemAdapter;
import org.base.android.library.data.adapter.OnItemClickListener;
import org.base.android.library.ui.ToolbarHelper;

public final class SelectPassPeopleActivity extends BaseActivity  {
    /**
     * Kotlin property metadata for the three lazy delegates, in the order adapter, leaders,
     * clerks.
     */
    static final KProperty[] delegatedProperties = new KProperty[] { (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectPassPeopleActivity.class), "adapter", "getAdapter()Lcom/obtatro/efaceboard/adapter/SelectContactAdapter;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectPassPeopleActivity.class), "leadersDecoration", "getLeadersDecoration()Ljava/util/List;")), (KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SelectPassPeopleActivity.class), "clerksDecoration", "getClerksDecoration()Ljava/util/List;")) };
    public static final SelectPassPeopleActivity.ConstructorTag Companion = new SelectPassPeopleActivity.ConstructorTag((byte)0);
    private final Lazy adapterLazy;
    /**
     * Each group list is built on first access and then cached by the Lazy, so the attribute is
     * consulted at most once per activity instance.
     */
    private final Lazy leadersLazy;
    private final Lazy clerksLazy;
    private HashMap viewCache;
    private final int layoutId;

    private final SelectContactAdapter getAdapter() {
        return (SelectContactAdapter)this.adapterLazy.getValue();
    }

    private final List<ContactDecoration> getLeadersList() {
        return (List)this.leadersLazy.getValue();
    }

    private final List<ContactDecoration> getClerksList() {
        return (List)this.clerksLazy.getValue();
    }

    public final View findViewCached(int id) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar((AppCompatActivity)this, R.string.title_select_pass_people, false, true);
        RecyclerView recyclerView = (RecyclerView)this.findViewCached(R.id.recyclerView);
        Intrinsics.checkExpressionValueIsNotNull(recyclerView, "recyclerView");
        recyclerView.setAdapter((RecyclerView.Adapter)this.getAdapter());
        ItemAdapter contacts = this.getAdapter().contacts;
        Function3 clickHandler = (Function3)(new ContactItemClickHandler(this));
        // The click handler is a function reference that ends in toggleSelection, wrapped to fit
        // the item adapter's listener type.
        contacts.onItemClickListener = (OnItemClickListener)(new ContactItemClickAdapter(clickHandler));
        RecyclerView decoratedView = (RecyclerView)this.findViewCached(R.id.recyclerView);
        DividerItemDecoration decoration = new DividerItemDecoration((Context)this);
        decoration.showLast = false;
        decoration.divider = this.getDrawable(R.color.grey_300);
        // Header positions are computed from the leader count each time, so the leaders list must
        // keep its size while it is displayed.
        decoration.callback = (DividerItemDecoration.DividerCallback)(new SectionHeaderProvider(this));
        decoratedView.addItemDecoration((RecyclerView.ItemDecoration)decoration);
        // Whatever singleSelect does inside the adapter, toggleSelection enforces the
        // one-selection rule for clicks on its own.
        this.getAdapter().singleSelect = true;
        ((ItemAdapter)this.getAdapter().contacts).addAll(this.getLeadersList());
        ((ItemAdapter)this.getAdapter().contacts).addAll(this.getClerksList());
        // Leaders were added first and clerks second, just above. SectionHeaderProvider depends on
        // that order, and adding them the other way round would put both headers on the wrong
        // rows.
        this.getAdapter().loadData();
        ((AppCompatButton)this.findViewCached(R.id.ok_button)).setOnClickListener((View.OnClickListener)(new ConfirmClickListener(this)));
    }

    @Override
    protected final int getLayoutId() {
        return this.layoutId;
    }

    /**
     * Static accessor the listeners use to reach the leader list. The first call triggers the lazy
     * load.
     */
    public static final List leadersOf(SelectPassPeopleActivity activity) {
        return activity.getLeadersList();
    }

    // Single selection: selecting a contact clears every other selected one
    public static final void toggleSelection(SelectPassPeopleActivity activity, ContactDecoration contact) {
        // Clicking the entry that is already selected clears it, which leaves nothing selected.
        contact.selected.set(!contact.selected.get());
        if(contact.selected.get()) {
            // The scan covers the adapter's whole list, leaders and clerks together, so after any
            // click handled here at most one entry stays selected across both groups.
            List<ContactDecoration> list = activity.getAdapter().contacts.getList();
            Intrinsics.checkExpressionValueIsNotNull(list, "adapter.contacts.list");

            for(ContactDecoration other : list) {
                if(!Intrinsics.areEqual(other, contact) && other.selected.get()) {
                    other.selected.set(false);
                }
            }

        }

    }

    /**
     * Static accessor for the lazy clerk list, matching leadersOf.
     */
    public static final List clerksOf(SelectPassPeopleActivity activity) {
        return activity.getClerksList();
    }

    /**
     * Marker type behind the static Companion instance; it holds no state.
     */
    public static final class ConstructorTag {
        private ConstructorTag() {
        }

        public ConstructorTag(byte constructorMarker) {
            this();
        }
    }

    public SelectPassPeopleActivity() {
        // The adapter is created by ModelFactory on the first getAdapter call.
        this.adapterLazy = LazyKt.lazy((Function0) ModelFactory.INSTANCE);
        final class LeadersLoader extends Lambda implements Function0 {
            LeadersLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                Application application = SelectPassPeopleActivity.this.getApplication();
                Intrinsics.checkExpressionValueIsNotNull(application, "application");
                List list = null;
                // If the application is not a MyApplication there is no attribute store, and the
                // group falls back to empty.
                if(application instanceof MyApplication) {
                    Object value = ((MyApplication)application).removeAttribute("leaders_contact_tag");
                    // A missing value, or one that is not a List, becomes null and so ends in the
                    // empty list below.
                    list = (List)(!(value instanceof List) ? null : value);
                }

                if(list != null) {
                    Iterable contacts = (Iterable)list;
                    Collection decorations = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(contacts, 10)));
                    // Elements are cast to Contact as they are read, so a stored list holding any
                    // other type fails here with ClassCastException.
                    for(Contact contact : (Iterable<Contact>)contacts) {
                        // Order is kept. For example, 3 stored contacts become 3 rows in the same
                        // order, at positions 0 to 2 of their group.
                        decorations.add(new ContactDecoration(contact));
                    }

                    return (List)decorations;
                }

                // EmptyList is immutable, so an empty group cannot be added to later.
                return (List)EmptyList.INSTANCE;
            }
        }
        this.leadersLazy = LazyKt.lazy((Function0) new LeadersLoader());
        final class ClerksLoader extends Lambda implements Function0 {
            ClerksLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                // Same loading rules as for the leaders, under the clerks key.
                Application application = SelectPassPeopleActivity.this.getApplication();
                Intrinsics.checkExpressionValueIsNotNull(application, "application");
                List list = null;
                if(application instanceof MyApplication) {
                    Object value = ((MyApplication)application).removeAttribute("clerks_contact_tag");
                    list = (List)(!(value instanceof List) ? null : value);
                }

                if(list != null) {
                    Iterable contacts = (Iterable)list;
                    Collection decorations = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(contacts, 10)));
                    for(Contact contact : (Iterable<Contact>)contacts) {
                        decorations.add(new ContactDecoration(contact));
                    }

                    return (List)decorations;
                }

                return (List)EmptyList.INSTANCE;
            }
        }
        this.clerksLazy = LazyKt.lazy((Function0) new ClerksLoader());
        this.layoutId = R.layout.activity_select_pass_people;
    }
}
