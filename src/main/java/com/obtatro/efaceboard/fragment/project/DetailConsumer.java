/*
 * Receives the zipped pair from refreshMembers on the main thread and replaces both lists. The
 * contacts come from the first element as they are. The departments come from the second, each
 * wrapped in a ContactItem row.
 */
package com.obtatro.efaceboard.fragment.project;

import kotlin.collections.CollectionsKt;
import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.Pair;

import org.base.android.library.data.adapter.ItemAdapter;

/**
 * Fills both lists with the loaded contacts and departments.
 */
final class DetailConsumer<T> implements Consumer {
    final ProjectInfoFragment fragment;

    DetailConsumer(ProjectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void accept(Object value) {
        Pair pair = (Pair) value;
        // Clearing before adding makes each refresh replace the rows instead of appending to them.
        ProjectInfoFragment.contactAdapterOf(this.fragment).contactList.clear();
        ((ItemAdapter) ProjectInfoFragment.contactAdapterOf(this.fragment).contactList).addAll((List) pair.getFirst());
        ProjectInfoFragment.departmentAdapterOf(this.fragment).departmentList.clear();
        ItemAdapter departmentList = (ItemAdapter) ProjectInfoFragment.departmentAdapterOf(this.fragment).departmentList;
        Iterable departments = (Iterable) pair.getSecond();
        // Capacity matches the department count, and an empty list gives no rows.
        Collection arrayList = (Collection) new ArrayList<>(CollectionsKt.collectionSizeOrDefault(departments, 10));
        for (Department department : (Iterable<Department>) departments) {
            arrayList.add(new ContactItem(department));
        }
        departmentList.addAll((List) arrayList);
        // Re-evaluates every binding expression once both lists hold the new data.
        ProjectInfoFragment.bindingOf(this.fragment).invalidateAll();
    }
}
