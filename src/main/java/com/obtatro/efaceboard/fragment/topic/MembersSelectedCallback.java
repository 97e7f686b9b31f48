/*
 * Prepares and opens the contact picker used to remove members, once openMemberPicker has loaded
 * the project's member contacts. It puts three values into BroadcastHelper under fixed keys: the
 * contacts, the departments the fragment's department list now shows, and a ContactSelectListener
 * that later sends the removal request. It then starts SelectContactActivity with a mode value,
 * has_my_tag false and selected_data_cancelable_tag false.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.model.ContactItem;
import com.obtatro.efaceboard.util.BroadcastHelper;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jetbrains.anko.internals.AnkoInternals;

final class MembersSelectedCallback<T>
  implements Consumer
{
  final TopicInfoFragment fragment;
  
  MembersSelectedCallback(TopicInfoFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public final void accept(Object value)
  {
    // The list holds the project's member contacts, as produced by TopicMembersMapper.
    List localList = (List)value;
    FragmentActivity localActivity = fragment.getActivity();
    // The fragment must still be attached; a detached fragment makes this throw
    // NullPointerException, as do the two later checks.
    if (localActivity == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(localActivity, "activity!!");
    Application application = localActivity.getApplication();
    Intrinsics.checkExpressionValueIsNotNull(application, "activity!!.application");
    BroadcastHelper.put(application, "incoming_contact_tag", localList);
    FragmentActivity localActivity1 = fragment.getActivity();
    if (localActivity1 == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(localActivity1, "activity!!");
    Application localApplication1 = localActivity1.getApplication();
    Intrinsics.checkExpressionValueIsNotNull(localApplication1, "activity!!.application");
    // Departments are taken from what the department adapter currently shows, so they reflect the
    // last result applied by DepartmentLoadCallback.
    List<ContactItem> items = TopicInfoFragment.departmentAdapterOf(fragment).departmentList.getList();
    Intrinsics.checkExpressionValueIsNotNull(items, "departmentAdapter.departmentList.list");
    Iterable<ContactItem> localIterable = (Iterable)items;
    Collection localCollection = (Collection)new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localIterable, 10));
    // Each ContactItem is unwrapped to its Department, the reverse of the wrapping in
    // DepartmentLoadCallback.
    for (ContactItem contactItem : localIterable) {
      localCollection.add(contactItem.department);
    }
    BroadcastHelper.put(localApplication1, "incoming_department_tag", (List)localCollection);
    FragmentActivity localActivity2 = fragment.getActivity();
    if (localActivity2 == null) {
      Intrinsics.throwNpe();
    }
    Intrinsics.checkExpressionValueIsNotNull(localActivity2, "activity!!");
    Application localApplication2 = localActivity2.getApplication();
    Intrinsics.checkExpressionValueIsNotNull(localApplication2, "activity!!.application");
    // The listener keeps this callback so it can reach the fragment for the project id and the
    // failure toast.
    BroadcastHelper.put(localApplication2, "selected_call_back_tag", new ContactSelectListener(this));
    Fragment localFragment = fragment;
    // selected_data_cancelable_tag is passed only by this picker, and has_my_tag is false here
    // while openDepartmentSelect passes true.
    Pair[] arrayOfPair = { TuplesKt.to("flag_mode_tag", Integer.valueOf(8448)), TuplesKt.to("has_my_tag", Boolean.valueOf(false)),
      TuplesKt.to("selected_data_cancelable_tag", Boolean.valueOf(false)) };
    FragmentActivity localActivity3 = localFragment.getActivity();
    Intrinsics.checkExpressionValueIsNotNull(localActivity3, "activity");
    AnkoInternals.internalStartActivity((Context)localActivity3, SelectContactActivity.class, arrayOfPair);
  }
}
