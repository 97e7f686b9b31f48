/*
 * Receives the project's current member contacts and opens the contact selection screen for
 * removing members. Before starting it, three values are stored in the application through
 * BroadcastHelper under fixed keys: the contacts, the departments shown in the department list,
 * and a ContactSelectCallback that will send the removal. All three are stored before the activity
 * is started.
 */
package com.obtatro.efaceboard.fragment.project;

import kotlin.collections.CollectionsKt;
import android.app.Application;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.anko.internals.AnkoInternals;

/**
 * Hands the current members over to the contact selection screen for removal.
 */
final class MembersConsumer<T> implements Consumer {
    final ProjectInfoFragment fragment;

    MembersConsumer(ProjectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        // The list is the result of MemberIdsMapper's contact lookup.
        List list = (List) value;
        FragmentActivity activity = this.fragment.getActivity();
        // Every getActivity() result is checked, so a detached fragment throws
        // NullPointerException here.
        if (activity == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
        Application application = activity.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
        BroadcastHelper.put(application, "incoming_contact_tag", list);
        FragmentActivity activity1 = this.fragment.getActivity();
        if (activity1 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity1, "activity!!");
        Application application2 = activity1.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application2, "activity!!.application");
        // Departments are taken from the rows already on screen, so they are whatever
        // DetailConsumer last loaded rather than a fresh fetch.
        List<ContactItem> items = ProjectInfoFragment.departmentAdapterOf(this.fragment).departmentList.getList();
        Intrinsics.checkExpressionValueIsNotNull(items, "departmentAdapter.departmentList.list");
        Iterable<ContactItem> iterable = (Iterable) items;
        Collection arrayList = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(iterable, 10));
        for (ContactItem item : iterable) {
            arrayList.add(item.department);
        }
        BroadcastHelper.put(application2, "incoming_department_tag", (List) arrayList);
        FragmentActivity activity2 = this.fragment.getActivity();
        if (activity2 == null) {
            Intrinsics.throwNpe();
        }
        Intrinsics.checkExpressionValueIsNotNull(activity2, "activity!!");
        Application application3 = activity2.getApplication();
        Intrinsics.checkExpressionValueIsNotNull(application3, "activity!!.application");
        // The callback keeps this consumer, which is how it reaches the fragment and project id
        // later.
        BroadcastHelper.put(application3, "selected_call_back_tag", new ContactSelectCallback(this));
        Fragment hostFragment = this.fragment;
        // Mode 256 is used here, while showMembers and showDepartmentMembers pass 257.
        Pair[] pairArr = new Pair[]{TuplesKt.to("flag_mode_tag", 256)};
        FragmentActivity activity3 = hostFragment.getActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity3, "activity");
        // No title extra is passed, unlike the two member views opened from the fragment.
        AnkoInternals.internalStartActivity(activity3, SelectContactActivity.class, pairArr);
    }
}
