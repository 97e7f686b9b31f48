/*
 * Shows the success screen for a newly created topic. It displays the topic's title, an invite
 * code fetched from the server and the project's member contacts, and offers three buttons: add
 * everyone as members and start a meeting, open the topic through ActivityLauncher, and add
 * members. The topic is looked up once, lazily, from the id in the launching intent, and the
 * helper classes reach it through topicOf. loadData starts two independent chains: an invite-code
 * request whose callback fills the code text, and a project lookup that then loads the member
 * contacts into the adapter. A change listener is registered under the activity key in
 * onActivityCreate and removed in onDestroy.
 */
package com.obtatro.efaceboard.activity.topic;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseCreateSuccessActivity;
import com.obtatro.efaceboard.function.navigation.ActivityLauncher;
import com.obtatro.efaceboard.model.InviteCode;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.repository.ContactRepository;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.request.topic.InviteCodeRequest;

import java.util.Arrays;
import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import org.base.android.library.network.model.result.ApiResult;
import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;
import org.jetbrains.anko.internals.AnkoInternals;

public final class CreateTopicSuccessActivity extends BaseCreateSuccessActivity {
   /**
    * Describes the lazily delegated topic property to Kotlin reflection.
    */
   static final KProperty[] delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(
         Reflection.getOrCreateKotlinClass(CreateTopicSuccessActivity.class), "topic",
         "getTopic()Lcom/obtatro/efaceboard/model/Topic;"))};
   /**
    * Views by resource id, filled on demand by findView and created on the first lookup.
    */
   private HashMap viewCache;
   /**
    * Holds the topic lookup, so TopicRepository is queried only on the first getTopic call; later
    * calls return the same result, including a null one.
    */
   private final Lazy topicLazyDelegate;

   public CreateTopicSuccessActivity() {
      // Loads the topic named by the launching intent on first access
      final class TopicInitializer extends Lambda implements Function0 {
         TopicInitializer() {
            super(0);
         }

         @Override
         public final Object invoke() {
            // The intent must carry "topic_id_tag"; the check below throws when the extra is
            // absent, so this screen cannot open without a topic id.
            String topicId = CreateTopicSuccessActivity.this.getIntent().getStringExtra("topic_id_tag");
            Intrinsics.checkExpressionValueIsNotNull(topicId, "intent.getStringExtra(ValueTag.TOPIC_ID_TAG)");
            // May yield null when the repository has no such topic; callers either fall back
            // (title, invite code) or throw (buttons, member loading).
            return TopicRepository.getTopic(topicId);
         }
      }
      topicLazyDelegate = LazyKt.lazy((Function0) new TopicInitializer());
   }

   // Accessors used by the callback classes of this screen
   public static final Topic topicOf(CreateTopicSuccessActivity activity) {
      return activity.getTopic();
   }

   public static final void reloadContacts(CreateTopicSuccessActivity activity) {
      activity.loadContacts();
   }

   private final Topic getTopic() {
      return (Topic) topicLazyDelegate.getValue();
   }

   /**
    * Starts the member load: the topic's project is fetched, then MembersLoadedHandler and
    * MembersListHandler put its members' contacts into contactAdapter, replacing the old list.
    * Throws NullPointerException when the topic was not found.
    */
   private final void loadContacts() {
      Topic topic = this.getTopic();
      if(topic == null) {
         Intrinsics.throwNpe();
      }

      ProjectRepository.loadProject(topic.projectId, (Function1) new MembersLoadedHandler(this));
   }

   /**
    * Calls findViewById only on the first lookup of each id; an id that yields no view is cached
    * as null and is looked up again on every later call.
    */
   public final View findView(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(id));
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(Integer.valueOf(id), view);
      }

      return view;
   }

   @Override
   protected final void onActivityCreate(Bundle savedInstanceState) {
      super.onActivityCreate(savedInstanceState);
      // Registers under this activity's key so that changes to this topic can reload members or
      // close the screen; onDestroy removes the entry under the same key.
      TopicRepository.getListeners().put(this.getActivityKey(), new TopicChangeHandler(this));
   }

   @Override
   public final void initView() {
      TextView titleText = (TextView)this.findView(R.id.title_text);
      Intrinsics.checkExpressionValueIsNotNull(titleText, "title_text");
      Topic topic = this.getTopic();
      // Shows an empty title rather than failing when the topic is not found.
      titleText.setText((CharSequence) (topic != null ? topic.title : null));
      ((AppCompatButton)this.findView(R.id.button_enter_meeting))
            .setOnClickListener((View.OnClickListener) new SendInvitesClickListener(this));
      ((AppCompatButton)this.findView(R.id.button_send_message))
            .setOnClickListener((View.OnClickListener) new View.OnClickListener() {
         @Override
         public final void onClick(View view) {
            Context context = (Context)CreateTopicSuccessActivity.this;
            Topic clickedTopic = CreateTopicSuccessActivity.topicOf(CreateTopicSuccessActivity.this);
            // Unlike the title, this action needs the topic and throws when it was not found.
            if(clickedTopic == null) {
               Intrinsics.throwNpe();
            }

            final class FinishOnResult extends Lambda implements Function1 {
               FinishOnResult() {
                  super(1);
               }

               @Override
               public final Object invoke(Object result) {
                  ((Boolean) result).booleanValue();
                  // The Boolean is ignored, so the screen closes whatever result ActivityLauncher
                  // passes.
                  CreateTopicSuccessActivity.this.finish();
                  return Unit.INSTANCE;
               }
            }
            // Flag value 12 and the null and false arguments are passed as given; FinishOnResult
            // closes this activity once ActivityLauncher invokes it.
            ActivityLauncher.launch(context, clickedTopic.id, null, false, (Function1) new FinishOnResult(), 12);
         }
      });
   }

   @Override
   public final void onAddMemberClick() {
      Pair[] params = new Pair[1];
      Topic topic = this.getTopic();
      if(topic == null) {
         Intrinsics.throwNpe();
      }

      Class<TopicAddMemberActivity> target = TopicAddMemberActivity.class;
      // Uses the same "topic_id_tag" key that this screen reads from its own intent.
      params[0] = TuplesKt.to("topic_id_tag", topic.id);
      AnkoInternals.internalStartActivity(this, target, params);
   }

   @Override
   public final void loadData() {
      // Requests the topic's invite code; a missing topic sends a null id instead of throwing.
      RequestBuilder<String, InviteCode, ApiResult<String, InviteCode>> request = (RequestBuilder) new InviteCodeRequest();
      String[] params = new String[1];
      Topic topic = this.getTopic();
      params[0] = topic != null ? topic.id : null;
      RequestBuilder builder = request.setResultListener(true, (ResponseCallback) new InviteCodeLoadCallback(params, this));
      builder.retryCount = 0;
      builder.execute(Arrays.copyOf(params, 1));
      // Member loading runs alongside the invite-code request; unlike that request, it throws when
      // the topic is missing.
      this.loadContacts();
   }

   @Override
   protected final void onDestroy() {
      super.onDestroy();
      // Both repositories are cleared under the same activity key used for registration, so
      // neither keeps a handler that points at this destroyed screen.
      TopicRepository.getListeners().remove(this.getActivityKey());
      ContactRepository.getListeners().remove(this.getActivityKey());
   }
}
