/*
 * Handles the add-members response sent by SendInvitesClickListener. On success it sends a
 * MeetingLoader request with the topic id and passes the reply to StartMeetingCallback. On failure
 * it shows the failed_start_meeting toast, and the chain stops there.
 */
package com.obtatro.efaceboard.activity.topic;

import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.meeting.MeetingLoader;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class SendInvitesCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   final boolean flag;
   final int mode;
   final Object[] args;
   final SendInvitesClickListener clickListener;

   public SendInvitesCallback(Object[] args, SendInvitesClickListener clickListener) {
      this.flag = true;
      this.mode = 0;
      this.args = args;
      this.clickListener = clickListener;
   }

   @Override
   public final void onResult(ApiModel model) {
      Intrinsics.checkExpressionValueIsNotNull(model, "it");
      ApiResponse result = (ApiResult) model;
      Intrinsics.checkExpressionValueIsNotNull(result, "it");
      // The same failed_start_meeting message is used here and in StartMeetingCallback, for either
      // request's failure.
      if(result.success) {
         RequestBuilder<String, Unit, ApiResult<String, Unit>> request = (RequestBuilder) new MeetingLoader();
         String[] params = new String[1];
         Topic topic = CreateTopicSuccessActivity.topicOf(this.clickListener.activity);
         // Throws when the topic can no longer be found, even though the add-members request
         // already used its id.
         if(topic == null) {
            Intrinsics.throwNpe();
         }

         params[0] = topic.id;
         // StartMeetingCallback keeps this callback as its parent so it can reach the click
         // listener and, through it, the activity.
         RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new StartMeetingCallback(params, this));
         builder.retryCount = 0;
         builder.execute(Arrays.copyOf(params, 1));
         return;
      }

      Toast toast = Toast.makeText(this.clickListener.activity, R.string.failed_start_meeting, Toast.LENGTH_SHORT);
      toast.show();
   }
}
