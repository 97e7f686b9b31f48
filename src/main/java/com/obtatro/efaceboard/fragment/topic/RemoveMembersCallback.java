/*
 * Handles the reply to the RemoveMembersApi request sent by ContactSelectListener. On success it
 * refreshes the project and the topic in their repositories; on failure it shows a short toast. In
 * both cases it closes the progress dialog and then calls the picker's completion function once,
 * with true for success and false for failure.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class RemoveMembersCallback<DataModel extends ApiModel<Object, Object>>
  implements ResponseCallback
{
  final boolean sendFlag;
  final int retryCount;
  final Object[] args;
  /**
   * The route to the fragment, through the listener's MembersSelectedCallback, for the topic, its
   * project id and the toast context.
   */
  final ContactSelectListener listener;
  final ProgressDialog dialog;
  /**
   * The completion function from SelectContactActivity.OnSelectedFinishListener, which takes a
   * Boolean result.
   */
  final Function1 onFinish;
  
  public RemoveMembersCallback(Object[] args, ContactSelectListener listener, ProgressDialog dialog, Function1 onFinish)
  {
    sendFlag = true;
    retryCount = 0;
    this.args = args;
    this.listener = listener;
    this.dialog = dialog;
    this.onFinish = onFinish;
  }
  
  @Override
  public final void onResult(ApiModel model)
  {
    Intrinsics.checkExpressionValueIsNotNull(model, "it");
    ApiResponse response = (ApiResult)model;
    Intrinsics.checkExpressionValueIsNotNull(response, "it");
    Function1 localFunction1;
    Boolean localBoolean;
    if (response.success)
    {
      // On success the project is loaded anew in ProjectRepository and the topic's members are
      // updated in TopicRepository. Both happen before the dialog closes and onFinish runs.
      ProjectRepository projectRepository = ProjectRepository.INSTANCE;
      projectRepository.refreshProject(TopicInfoFragment.topicOf(listener.callback.fragment).projectId);
      TopicRepository topicRepository = TopicRepository.INSTANCE;
      String topicId = TopicInfoFragment.topicIdOf(listener.callback.fragment);
      Intrinsics.checkExpressionValueIsNotNull(topicId, "topicId");
      topicRepository.refreshTopic(topicId);
      dialog.cancel();
      localFunction1 = onFinish;
      localBoolean = Boolean.valueOf(true);
    }
    else
    {
      // Failure closes the dialog too, so the non-cancelable progress dialog does not stay open
      // after any reply.
      dialog.cancel();
      Toast localToast = Toast.makeText((Context)listener.callback.fragment.getActivity(), R.string.failed_remove_members, Toast.LENGTH_SHORT);
      localToast.show();
      Intrinsics.checkExpressionValueIsNotNull(localToast, "Toast\n        .makeText(\u2026         show()\n        }");
      localFunction1 = onFinish;
      localBoolean = Boolean.valueOf(false);
    }
    // Called last in both branches, after the dialog has been closed.
    localFunction1.invoke(localBoolean);
  }
}
