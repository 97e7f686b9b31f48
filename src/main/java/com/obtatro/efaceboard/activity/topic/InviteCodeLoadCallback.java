/*
 * Handles the invite-code response for CreateTopicSuccessActivity. It stores the returned
 * InviteCode on the activity and shows its code in the invite_code text view. A null result leaves
 * both the stored code and the text as they were.
 */
package com.obtatro.efaceboard.activity.topic;

import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.model.InviteCode;

import kotlin.jvm.internal.Intrinsics;

import org.base.android.library.network.model.ApiModel;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.ResponseCallback;

public final class InviteCodeLoadCallback<DataModel extends ApiModel<Object, Object>> implements ResponseCallback {
   final boolean flag;
   final int mode;
   final Object[] args;
   final CreateTopicSuccessActivity activity;

   public InviteCodeLoadCallback(Object[] args, CreateTopicSuccessActivity activity) {
      this.flag = true;
      this.mode = 0;
      this.args = args;
      this.activity = activity;
   }

   @Override
   public final void onResult(ApiModel model) {
      Intrinsics.checkExpressionValueIsNotNull(model, "it");
      ApiResult result = (ApiResult) model;
      if(result != null) {
         // Stored even when result.data is null, which replaces any earlier code; the text view
         // then shows empty, because the code below falls back to null.
         this.activity.inviteCode = (InviteCode) result.data;
         TextView inviteCodeText = (TextView)this.activity.findView(R.id.invite_code);
         Intrinsics.checkExpressionValueIsNotNull(inviteCodeText, "invite_code");
         InviteCode inviteCode = (InviteCode) result.data;
         inviteCodeText.setText((CharSequence) (inviteCode != null ? inviteCode.code : null));
      }

   }
}
