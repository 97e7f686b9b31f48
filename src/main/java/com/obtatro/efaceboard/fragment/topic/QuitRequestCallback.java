/*
 * Handles the reply to a quit-topic request sent by QuitConfirmListener. It closes that listener's
 * progress dialog. On success it removes the topic from TopicRepository, as a delete does;
 * otherwise it shows a short failure toast.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.TopicRepository;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class QuitRequestCallback<DataModel extends ApiModel<Object, Object>>
  implements ResponseCallback
{
  final boolean sendFlag;
  final int retryCount;
  final Object[] args;
  final QuitConfirmListener listener;
  
  public QuitRequestCallback(Object[] args, QuitConfirmListener listener)
  {
    sendFlag = true;
    retryCount = 0;
    this.args = args;
    this.listener = listener;
  }
  
  @Override
  public final void onResult(ApiModel model)
  {
    // Closed before the null checks, so the dialog goes away even if one of them throws.
    listener.progressDialog.cancel();
    Intrinsics.checkExpressionValueIsNotNull(model, "it");
    ApiResponse response = (ApiResult)model;
    Intrinsics.checkExpressionValueIsNotNull(response, "it");
    if (response.success)
    {
      TopicRepository topicRepository = TopicRepository.INSTANCE;
      // The topic id comes from the fragment, reached via the listener and its alert lambda; a
      // null id makes the next check throw.
      String topicId = TopicInfoFragment.topicIdOf(listener.quitDialog.fragment);
      Intrinsics.checkExpressionValueIsNotNull(topicId, "topicId");
      topicRepository.removeTopic(topicId);
      return;
    }
    // On failure the topic stays in the repository.
    Toast localToast = Toast.makeText((Context)listener.quitDialog.fragment.getActivity(), R.string.failed_quit, Toast.LENGTH_SHORT);
    localToast.show();
    Intrinsics.checkExpressionValueIsNotNull(localToast, "Toast\n        .makeText(\u2026         show()\n        }");
  }
}
