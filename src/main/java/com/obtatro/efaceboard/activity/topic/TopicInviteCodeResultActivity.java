/*
 * Screen that shows the details of a topic found through an invite code and lets the user join it.
 * initView reads the InviteInfo passed in the intent, fills the name, creator and member-count
 * views, and wires the join button in one of two ways chosen by the invite's type. Types below 4
 * open the topic directly through ActivityLauncher and finish this screen when the callback
 * reports true. Other types send a join request through sendJoinRequest, and JoinRequestCallback
 * and its helpers handle the reply.
 */
package com.obtatro.efaceboard.activity.topic;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.InviteInfo;
import com.obtatro.efaceboard.model.JoinResponse;
import com.obtatro.efaceboard.request.topic.JoinTopicRequest;

import java.util.Arrays;
import java.util.HashMap;

import org.jetbrains.anko.DialogsKt;
import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.base.android.library.ui.ToolbarHelper;

public final class TopicInviteCodeResultActivity extends BaseActivity {
    /**
     * Cache of views by resource id, created on first use and filled by findCachedViewById.
     */
    private HashMap viewCache;

    private final int layoutResId = R.layout.activity_topic_invite_code_result;

    @Override
    protected final int getLayoutId() {
        return this.layoutResId;
    }

    /**
     * Returns the view with the given id, looking it up once and reusing it afterwards. A null
     * lookup result is stored but read back as a miss, so findViewById is tried again on the next
     * call.
     */
    public final View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Shows an indeterminate progress dialog, then sends a JoinTopicRequest carrying only the
     * invite code. JoinRequestCallback gets the dialog so it can close it when the reply arrives.
     */
    public static final void sendJoinRequest(TopicInviteCodeResultActivity activity, InviteInfo inviteInfo) {
          ProgressDialog progressDialog = DialogsKt.indeterminateProgressDialog(activity, Integer.valueOf(R.string.prompt_sending_request));
          RequestBuilder<String, JoinResponse, ApiResult<String, JoinResponse>> builder = (RequestBuilder) new JoinTopicRequest();
          String[] args = new String[]{inviteInfo.code};
          RequestBuilder builder1 = builder.setResultListener(true, (ResponseCallback) (new JoinRequestCallback(args, activity, progressDialog, inviteInfo)));
          builder1.retryCount = 0;
          // Arrays.copyOf with length 1 passes the single code argument unchanged.
          builder1.execute(Arrays.copyOf(args, 1));
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_topic_invite_code, false, true);
        // The invite info is required: a missing extra makes the first field access below throw a
        // NullPointerException.
        final InviteInfo inviteInfo = (InviteInfo) this.getIntent().getParcelableExtra("invite_info_tag");

        TextView textView;
        textView = (TextView) this.findCachedViewById(R.id.department_name);
        textView.setText((CharSequence) inviteInfo.name);
        textView = (TextView) this.findCachedViewById(R.id.creator);
        textView.setText((CharSequence) inviteInfo.creator.name);
        textView = (TextView) this.findCachedViewById(R.id.member_count);
        textView.setText((CharSequence) String.valueOf(inviteInfo.memberCount));
        AppCompatButton joinButton;

        // For example, type 3 takes this branch, while type 4 or 5 takes the request branch below.
        if (inviteInfo.type < 4) {
            joinButton = (AppCompatButton) this.findCachedViewById(R.id.join_button);
            joinButton.setText((CharSequence) this.getString(R.string.name_in_at_once));
            joinButton = (AppCompatButton) this.findCachedViewById(R.id.join_button);
            joinButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    Context context = (Context) TopicInviteCodeResultActivity.this;
                    boolean inviting = false;
                    final class FinishCallback extends Lambda implements Function1 {
                        FinishCallback() {
                            super(1);
                        }

                        @Override
                        public final Object invoke(Object joined) {
                            // The launcher's callback result is cast to Boolean; only true closes
                            // this screen, and false leaves it open.
                            if ((Boolean) joined) {
                                TopicInviteCodeResultActivity.this.finish();
                            }
                            return Unit.INSTANCE;
                        }
                    }
                    Function1 callback = (Function1) (new FinishCallback());
                    ActivityLauncher.launch(context, inviteInfo.id, null, inviting, callback, 12);
                }
            }));
        } else {
            joinButton = (AppCompatButton) this.findCachedViewById(R.id.join_button);
            joinButton.setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    TopicInviteCodeResultActivity.sendJoinRequest(TopicInviteCodeResultActivity.this, inviteInfo);
                }
            }));
        }

    }

    public TopicInviteCodeResultActivity() {
    }
}
