/*
 * Handles the server reply to a topic rename sent from TopicInfoFragment.onActivityResult. It
 * closes the progress dialog the fragment opened. On success it stores the new name through
 * TopicRepository.changeName; on failure it shows a short toast.
 */
package com.obtatro.efaceboard.fragment.topic;

import kotlin.jvm.internal.Intrinsics;

import android.app.ProgressDialog;
import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.TopicRepository;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

/**
 * Holds what the reply needs: the dialog to close, the requested name and the fragment whose topic
 * id is used.
 */
public final class ChangeNameCallback<DataModel extends ApiModel<Object, Object>>
  implements ResponseCallback
{
  final boolean sendFlag;
  final int retryCount;
  /**
   * The same two-element array, topic id then new name, whose copy the fragment passes to execute.
   */
  final Object[] args;
  final ProgressDialog dialog;
  final String name;
  final TopicInfoFragment fragment;
  
  public ChangeNameCallback(Object[] args, ProgressDialog dialog, String name, TopicInfoFragment fragment)
  {
    sendFlag = true;
    retryCount = 0;
    this.args = args;
    this.dialog = dialog;
    this.name = name;
    this.fragment = fragment;
  }
  
  @Override
  public final void onResult(ApiModel model)
  {
    Intrinsics.checkExpressionValueIsNotNull(model, "it");
    ApiResponse response = (ApiResult)model;
    // The dialog is closed before the success check, so it goes away on both outcomes.
    dialog.cancel();
    Intrinsics.checkExpressionValueIsNotNull(response, "it");
    if (response.success)
    {
      TopicRepository topicRepository = TopicRepository.INSTANCE;
      // The topic id is the fragment's lazy value, read from the activity intent; a null id makes
      // the next check throw.
      String topicId = TopicInfoFragment.topicIdOf(fragment);
      Intrinsics.checkExpressionValueIsNotNull(topicId, "topicId");
      topicRepository.changeName(topicId, name);
      return;
    }
    Toast localToast = Toast.makeText((Context)fragment.getActivity(), R.string.failed_change_topic_name, Toast.LENGTH_SHORT);
    localToast.show();
    Intrinsics.checkExpressionValueIsNotNull(localToast, "Toast\n        .makeText(\u2026         show()\n        }");
  }
}
