/*
 * Shows the topics of one project for a statistics range, both read from the host activity's
 * intent. loadTopics sends a StatisticsQuery, and its TopicTagsCallback fills the list with the
 * topics named in the response. A TopicChangeListener registered with the repository then keeps
 * the rows current, and updateFootView shows a count footer while the list is non-empty. The
 * project id, range and footer view are each created once on first use.
 */
package com.obtatro.efaceboard.fragment.task;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.repository.TopicRepository;
import com.obtatro.efaceboard.model.Project;
import com.obtatro.efaceboard.model.StatisticsRange;
import com.obtatro.efaceboard.model.Topic;
import com.obtatro.efaceboard.request.project.StatisticsQuery;

import java.util.Arrays;
import java.util.HashMap;

import org.base.android.library.network.work.RequestBuilder;
import org.base.android.library.network.work.ResponseCallback;

public final class WeekStatisticsFragment extends BaseTaskListFragment {
   /**
    * Kotlin property metadata that names the three lazily delegated properties and gives their
    * getter signatures.
    */
   static final KProperty[] delegatedProperties = new KProperty[]{(KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WeekStatisticsFragment.class), "projectId", "getProjectId()J")),
                                                 (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WeekStatisticsFragment.class), "range", "getRange()Lcom/obtatro/efaceboard/model/StatisticsRange;")),
                                                 (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(WeekStatisticsFragment.class), "footView", "getFootView()Landroid/view/View;"))};
   /**
    * Read once on first use. A missing extra yields 0, and first use before the fragment is
    * attached to an activity throws.
    */
   private final Lazy projectIdDelegate = LazyKt.lazy(new Function0() {
      public Object invoke() {
         FragmentActivity activity = WeekStatisticsFragment.this.getActivity();
         if(activity == null) {
            Intrinsics.throwNpe();
         }

         Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
         return Long.valueOf(activity.getIntent().getLongExtra("project_id_tag", 0L));
      }
   });
   private final Lazy statisticsRangeDelegate = LazyKt.lazy(new Function0() {
      public Object invoke() {
         FragmentActivity activity = WeekStatisticsFragment.this.getActivity();
         if(activity == null) {
            Intrinsics.throwNpe();
         }

         Intrinsics.checkExpressionValueIsNotNull(activity, "activity!!");
         // The step comes from the intent with 0 as the default; the other two constructor values
         // are fixed.
         return new StatisticsRange(activity.getIntent().getIntExtra("statistics_step_tag", 0), 0, 14);
      }
   });
   private HashMap viewCache;
   /**
    * Inflated once without a parent, so the same view is reused as the footer each time it is
    * added.
    */
   private final Lazy footViewDelegate = LazyKt.lazy(new Function0() {
      public Object invoke() {
         return View.inflate(WeekStatisticsFragment.this.getContext(), R.layout.list_item_group_total, null);
      }
   });

   /**
    * Static accessor that lets TopicChangeListener read the private project id.
    */
   public static final long getProjectId(WeekStatisticsFragment fragment) {
      return fragment.getProjectId();
   }

   private final long getProjectId() {
      return ((Number)this.projectIdDelegate.getValue()).longValue();
   }

   private final View getFootView() {
      return (View)this.footViewDelegate.getValue();
   }

   @Override
   public View findCachedView(int viewId) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(Integer.valueOf(viewId));
      if(view == null) {
         View root = this.getView();
         if(root == null) {
            return null;
         }

         view = root.findViewById(viewId);
         this.viewCache.put(Integer.valueOf(viewId), view);
      }

      return view;
   }

   @Override
   public void clearCachedViews() {
      if(this.viewCache != null) {
         this.viewCache.clear();
      }

   }

   @Override
   protected boolean isCurrentProject(Project project) {
      Intrinsics.checkParameterIsNotNull(project, "project");
      // Project events are matched by id against the project id from the intent.
      return project.id == this.getProjectId();
   }

   @Override
   protected boolean acceptsTopic(Topic topic) {
      Intrinsics.checkParameterIsNotNull(topic, "topic");
      // No filtering here, because the list already holds only the topic ids returned by the
      // statistics query.
      return true;
   }

   @Override
   protected void onProjectRemoved(Project project) {
      Intrinsics.checkParameterIsNotNull(project, "project");
      FragmentActivity activity = this.getActivity();
      if(activity != null) {
         // The screen shows a single project, so once that project is removed the whole activity
         // closes.
         activity.finish();
      }

   }

   @Override
   protected void loadTopics() {
      RequestBuilder query = (RequestBuilder)new StatisticsQuery();
      Object[] params = new Object[2];
      params[0] = Long.valueOf(this.getProjectId());
      // The range is sent as a one-element list alongside the project id.
      params[1] = CollectionsKt.listOf((StatisticsRange)this.statisticsRangeDelegate.getValue());
      RequestBuilder request = query.setResultListener(true, (ResponseCallback)new TopicTagsCallback(params, this));
      request.retryCount = 0;
      request.execute(Arrays.copyOf(params, 2));
   }

   @Override
   protected void registerTopicListener() {
      // Stores the listener under this fragment's listenerKey, so the repository can call it with
      // a change type and a topic.
      TopicRepository.getListeners().put(this.listenerKey(), new TopicChangeListener(this));
   }

   @Override
   protected void updateFootView() {
      // The footer reflects the adapter's current row count; for example, 3 rows fill the format
      // string with 3.
      int count = this.getAdapter().taskList.getList().size();
      if(count > 0) {
         View footTextView = this.getFootView().findViewById(R.id.tv_foot);
         Intrinsics.checkExpressionValueIsNotNull(footTextView, "footView.findViewById<TextView>(R.id.tv_foot)");
         TextView footText = (TextView)footTextView;
         String text = this.getString(R.string.it_is_task_num_format);
         Intrinsics.checkExpressionValueIsNotNull(text, "getString(R.string.it_is_task_num_format)");
         Object[] formatArgs = new Object[]{Integer.valueOf(count)};
         text = String.format(text, Arrays.copyOf(formatArgs, formatArgs.length));
         Intrinsics.checkExpressionValueIsNotNull(text, "java.lang.String.format(this, *args)");
         footText.setText((CharSequence)text);
         // The text is updated on every call, but the view is added only when no footer exists, so
         // repeated calls never stack duplicate footers.
         if(this.getAdapter().footerHelper.getFooterCount() == 0) {
            this.getAdapter().footerHelper.addFooter(this.getFootView());
         }
      } else {
         // An empty list shows no footer at all.
         this.getAdapter().footerHelper.removeFooters();
      }

   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      // Cached views belong to the destroyed view tree; clearing them keeps a recreated view from
      // reusing stale references.
      this.clearCachedViews();
   }
}
