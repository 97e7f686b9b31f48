/*
 * Runs when the user confirms the delete-topic alert. It opens a non-cancelable progress dialog
 * and stores it in a field. It then sends a DeleteTopicRequest for the fragment's topic id with
 * DeleteRequestCallback as listener, which reads that field to close the dialog.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.request.topic.DeleteTopicRequest;

import java.util.Arrays;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

final class DeleteConfirmListener
  extends Lambda
  implements Function1
{
  /**
   * Back link to the alert lambda, through which both this class and DeleteRequestCallback reach
   * the fragment.
   */
  final DeleteProjectDialog deleteDialog;
  /** The progress shown while the request runs, closed by its callback. */
  ProgressDialog progressDialog;
  
  DeleteConfirmListener(DeleteProjectDialog dialog)
  {
    super(1);
    deleteDialog = dialog;
  }
  
  @Override
  public final Object invoke(Object value)
  {
    Intrinsics.checkParameterIsNotNull((DialogInterface)value, "it");
    Fragment fragment = deleteDialog.fragment;
    Function1<ProgressDialog, Unit> configurator = (Function1)DeleteProgressConfigurator.INSTANCE;
    // The field is assigned before the request is built, since DeleteRequestCallback cancels
    // listener.progressDialog and would find it null otherwise.
    progressDialog = DialogsKt.indeterminateProgressDialog((Context)fragment.getActivity(),
      (CharSequence)fragment.getActivity().getString(R.string.prompt_sending_request), null, configurator);
    RequestBuilder<String, Unit, ApiResult<String, Unit>> localRequest = (RequestBuilder)new DeleteTopicRequest();
    String[] arrayOfString = { TopicInfoFragment.topicIdOf(deleteDialog.fragment) };
    RequestBuilder builder = localRequest.setResultListener(true, (ResponseCallback)new DeleteRequestCallback(arrayOfString, this));
    builder.retryCount = 0;
    // execute gets a one-element copy of the argument array, holding only the topic id.
    builder.execute(Arrays.copyOf(arrayOfString, 1));
    return Unit.INSTANCE;
  }
}
