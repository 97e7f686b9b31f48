/*
 * Receives, on the main thread, the zipped result started by TopicInfoFragment.refreshLists: a
 * pair of member contacts and departments. It replaces the executor adapter's contact list with
 * the first. It replaces the department adapter's list with the second, each department wrapped as
 * a ContactItem, and then refreshes the binding.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;

import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.base.android.library.data.adapter.ItemAdapter;

final class DepartmentLoadCallback<T>
  implements Consumer
{
  final TopicInfoFragment fragment;
  
  DepartmentLoadCallback(TopicInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void accept(Object value)
  {
    Pair pair = (Pair)value;
    // Each list is cleared before refilling, so repeated refreshes replace entries instead of
    // appending duplicates.
    TopicInfoFragment.executorAdapterOf(fragment).contactList.clear();
    ((ItemAdapter)TopicInfoFragment.executorAdapterOf(fragment).contactList).addAll((List)pair.getFirst());
    TopicInfoFragment.departmentAdapterOf(fragment).departmentList.clear();
    ItemAdapter adapter = (ItemAdapter)TopicInfoFragment.departmentAdapterOf(fragment).departmentList;
    Iterable localIterable = (Iterable)pair.getSecond();
    // The capacity is the department count, or 10 if the value is not a Collection.
    Collection localCollection = (Collection)new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localIterable, 10));
    for (Department localDepartment : (Iterable<Department>)localIterable) {
      localCollection.add(new ContactItem(localDepartment));
    }
    adapter.addAll((List)localCollection);
    TopicInfoFragment.getBinding(fragment).invalidateAll();
  }
}
