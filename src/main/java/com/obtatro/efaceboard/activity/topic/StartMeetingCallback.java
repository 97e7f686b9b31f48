/*
 * Handles the meeting-start response at the end of the enter-meeting chain and reaches the
 * activity through parent.clickListener.activity. On success it sets the activity's topic status
 * to 1, notifies TopicRepository with the topic id and launches ActivityLauncher for the topic.
 * MeetingStartedHandler then closes the success screen on true and shows the failed_start_meeting
 * toast on false. A failed response shows the same toast and leaves the topic unchanged.
 */
package com.obtatro.efaceboard.activity.topic;

import android.content.Context;
import android.widget.Toast;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.TopicRepository;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResponse;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class StartMeetingCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   final boolean flag;
   final int mode;
   final Object[] args;
   final SendInvitesCallback parent;

   public StartMeetingCallback(Object[] args, SendInvitesCallback parent) {
      this.flag = true;
      this.mode = 0;
      this.args = args;
      this.parent = parent;
   }

   @Override
   public final void onResult(ApiModel model) {
      Intrinsics.checkExpressionValueIsNotNull(model, "it");
      ApiResponse result = (ApiResult) model;
      Intrinsics.checkExpressionValueIsNotNull(result, "it");
      if(result.success) {
         Topic startedTopic = CreateTopicSuccessActivity.topicOf(this.parent.clickListener.activity);
         if(startedTopic != null) {
            // The status is set before notifyTopicChanged, so the new value is already on the
            // activity's topic object when the repository is told.
            startedTopic.status = 1;
         }

         Topic changedTopic = CreateTopicSuccessActivity.topicOf(this.parent.clickListener.activity);
         if(changedTopic == null) {
            // Throws when the topic is missing, although the status update above tolerated null.
            Intrinsics.throwNpe();
         }

         TopicRepository.notifyTopicChanged(changedTopic.id);
         Context context = (Context)this.parent.clickListener.activity;
         Topic meetingTopic = CreateTopicSuccessActivity.topicOf(this.parent.clickListener.activity);
         if(meetingTopic == null) {
            Intrinsics.throwNpe();
         }

         final class MeetingStartedHandler extends Lambda implements Function1 {
            MeetingStartedHandler() {
               super(1);
            }

            @Override
            public final Object invoke(Object started) {
               // True closes the success screen; false keeps it open with the toast, so the
               // enter-meeting button can be pressed again.
               if((Boolean) started) {
                  StartMeetingCallback.this.parent.clickListener.activity.finish();
               } else {
                  Toast toast = Toast.makeText(StartMeetingCallback.this.parent.clickListener.activity,
                        R.string.failed_start_meeting, Toast.LENGTH_SHORT);
                  toast.show();
               }

               return Unit.INSTANCE;
            }
         }
         // Passes flag value 4 here, against 12 for the send-message button, with the same null
         // and false arguments.
         ActivityLauncher.launch(context, meetingTopic.id, null, false, (Function1) new MeetingStartedHandler(), 4);
         return;
      }

      Toast toast = Toast.makeText(this.parent.clickListener.activity, R.string.failed_start_meeting, Toast.LENGTH_SHORT);
      toast.show();
   }
}
