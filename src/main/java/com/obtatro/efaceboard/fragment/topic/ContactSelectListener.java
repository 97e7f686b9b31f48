/*
 * Receives the contacts the user picked in SelectContactActivity after MembersSelectedCallback
 * opened it, and sends a RemoveMembersApi request for them. It shows a non-cancelable progress
 * dialog and turns the contacts into their ids. It then hands the dialog and the picker's
 * completion function to RemoveMembersCallback, which closes the dialog and reports the outcome.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.content.Context;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.SelectContactActivity;
import com.obtatro.efaceboard.model.Contact;
import com.obtatro.efaceboard.model.Department;
import com.obtatro.efaceboard.api.project.RemoveMembersApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class ContactSelectListener
  implements SelectContactActivity.OnSelectedFinishListener
{
  /**
   * Gives access to the fragment whose topic supplies the project id.
   */
  final MembersSelectedCallback callback;
  
  ContactSelectListener(MembersSelectedCallback callback)
  {
    this.callback = callback;
  }
  
  @Override
  public final void onSelectedFinish(Context context, List<Contact> contactList, List<Department> departmentList, Function1<? super Boolean, Unit> call)
  {
    Intrinsics.checkParameterIsNotNull(context, "context");
    Intrinsics.checkParameterIsNotNull(contactList, "contactList");
    Intrinsics.checkParameterIsNotNull(departmentList, "departmentList");
    Intrinsics.checkParameterIsNotNull(call, "call");
    // Kept non-cancelable by MembersProgressConfigurator; RemoveMembersCallback cancels it when
    // the reply arrives.
    ProgressDialog localDialog = DialogsKt.indeterminateProgressDialog(context, Integer.valueOf(R.string.prompt_sending_request), null,
      (Function1)MembersProgressConfigurator.INSTANCE);
    Iterable<Contact> localIterable = (Iterable)contactList;
    // Sized to the contact list, or 10 if it is not a Collection; e.g. three picked contacts yield
    // a list of their three ids in the same order.
    Collection localCollection = (Collection)new ArrayList<>(CollectionsKt.collectionSizeOrDefault(localIterable, 10));
    for (Contact localContact : localIterable) {
      localCollection.add(localContact.id);
    }
    List localList = (List)localCollection;
    RequestBuilder<Object, Unit, ApiResult<Object, Unit>> localRequest = (RequestBuilder)new RemoveMembersApi();
    // The arguments are the topic's project id followed by the id list; the same array is also
    // given to the callback.
    Object[] arrayOfObject = { TopicInfoFragment.topicOf(callback.fragment).projectId, localList };
    RequestBuilder builder = localRequest.setResultListener(true, (ResponseCallback)new RemoveMembersCallback(arrayOfObject, this, localDialog, call));
    builder.retryCount = 0;
    builder.execute(Arrays.copyOf(arrayOfObject, 2));
  }
}
