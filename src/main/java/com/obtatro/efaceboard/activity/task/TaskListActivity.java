/*
 * Shows one project's tasks as swipeable pages with tabs, for the project id passed in the intent
 * extra project_id_tag. initView wires a TaskPagerAdapter into the ViewPager, links the TabLayout,
 * and registers a ProjectUpdateObserver in ProjectRepository's listeners under this activity's
 * key; onDestroy removes it again. The title is the project's name, read by updateTitle both at
 * start and whenever the observer reports a change. The two menu items open CreateTopicActivity or
 * ProjectInfoActivity with the same project id.
 */
package com.obtatro.efaceboard.activity.task;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.obtatro.efaceboard.R;
import com.obtatro.efaceboard.activity.common.BaseActivity;
import com.obtatro.efaceboard.activity.project.ProjectInfoActivity;
import com.obtatro.efaceboard.activity.topic.CreateTopicActivity;
import com.obtatro.efaceboard.adapter.TaskPagerAdapter;
import com.obtatro.efaceboard.repository.ProjectRepository;
import com.obtatro.efaceboard.model.Project;

import org.jetbrains.anko.internals.AnkoInternals;

import java.util.HashMap;
import org.base.android.library.ui.ToolbarHelper;

public final class TaskListActivity extends BaseActivity {

   /**
    * Reads the id from the intent only on first access and keeps it afterwards; a missing extra
    * yields 0.
    */
   private final Lazy projectIdLazy = LazyKt.lazy(new Function0() {
      @Override
      public final Object invoke() {
         // 从Intent获取项目Id，默认值为0
         return TaskListActivity.this.getIntent().getLongExtra("project_id_tag", 0L);
      }
   });

   private final int layoutId = R.layout.activity_task_list;
   private HashMap viewCache;
   /**
    * Kotlin property reference describing projectId, whose getter has the JVM signature
    * getProjectId()J, meaning it returns a long.
    */
   static final KProperty[] delegatedProperties = new KProperty[]{
         (KProperty) Reflection.property1(
               new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(TaskListActivity.class), "projectId",
                     "getProjectId()J"))};

   /**
    * Static bridges in this package let ProjectUpdateObserver and ProjectUpdateRunnable reach the
    * private getProjectId and updateTitle.
    */
   public static final long getProjectIdFrom(TaskListActivity activity) {
      return activity.getProjectId();
   }

   public static final void refreshTitle(TaskListActivity activity) {
      activity.updateTitle();
   }

   private final long getProjectId() {
      // The lazy holds a boxed Long, so it is unboxed through Number.
      return ((Number) this.projectIdLazy.getValue()).longValue();
   }

   @Override
   protected final void initView(Bundle savedInstanceState) {
      ToolbarHelper.initToolbar((AppCompatActivity) this, R.string.title_project, false, true);
      ViewPager viewPager = (ViewPager) this.findCachedView(R.id.task_viewPager);
      Intrinsics.checkExpressionValueIsNotNull(viewPager, "task_viewPager");
      // ViewPager加载条目上限
      viewPager.setOffscreenPageLimit(4);
      FragmentManager supportFragmentManager = this.getSupportFragmentManager();
      Intrinsics.checkExpressionValueIsNotNull(supportFragmentManager, "supportFragmentManager");
      // 任务列表页面的Fragment Adapter
      TaskPagerAdapter pagerAdapter = new TaskPagerAdapter(supportFragmentManager);
      ViewPager localViewPager2 = (ViewPager) this.findCachedView(R.id.task_viewPager);
      Intrinsics.checkExpressionValueIsNotNull(localViewPager2, "task_viewPager");
      // The adapter is set before setupWithViewPager so the TabLayout can build its tabs from the
      // adapter's pages.
      localViewPager2.setAdapter((PagerAdapter) pagerAdapter);
      // TabLayout关联ViewPager
      ((TabLayout) this.findCachedView(R.id.task_tabLayout)).setupWithViewPager(
            (ViewPager) this.findCachedView(R.id.task_viewPager));
      // Registered under getActivityKey so onDestroy can remove this exact entry; without that
      // removal the repository would keep calling into a destroyed activity.
      ProjectRepository.getListeners().put(
            this.getActivityKey(),
            new ProjectUpdateObserver(this));
   }

   @Override
   protected final void initData(Bundle savedInstanceState) {
      // Runs after initView, so the title set by the first call is then replaced by the project
      // name.
      this.updateTitle();
   }

   @Override
   protected final int getLayoutId() {
      return this.layoutId;
   }

   private final void updateTitle() {
      // getProject may return null, and the title is then set to null rather than failing.
      Project taskGroup = ProjectRepository.getProject(this.getProjectId());
      this.setTitle((CharSequence) (taskGroup != null ? taskGroup.name : null));
   }

   @Override
   public final boolean onCreateOptionsMenu(Menu menu) {
      Intrinsics.checkParameterIsNotNull(menu, "menu");
      this.getMenuInflater().inflate(R.menu.menu_project, menu);

      return super.onCreateOptionsMenu(menu);
   }

   @Override
   protected final void onDestroy() {
      // Unregisters before the base teardown so no project change reaches this activity once it is
      // being destroyed.
      ProjectRepository.getListeners().remove(this.getActivityKey());
      super.onDestroy();
   }

   @Override
   public final boolean onOptionsItemSelected(MenuItem item) {
      Intrinsics.checkParameterIsNotNull(item, "item");
      Pair[] localSerializableArr;

      // Both handled items pass the project id under project_id_tag; super is still called for
      // every item, including these two.
      switch (item.getItemId()) {
         case R.id.menu_project_add: {
            localSerializableArr = new Pair[]{TuplesKt.to("project_id_tag", this.getProjectId())};
            AnkoInternals.internalStartActivity(this, CreateTopicActivity.class, localSerializableArr);
            break;
         }
         case R.id.menu_project_setting: {
            localSerializableArr = new Pair[]{TuplesKt.to("project_id_tag", this.getProjectId())};
            AnkoInternals.internalStartActivity(this, ProjectInfoActivity.class, localSerializableArr);
            break;
         }
      }
      return super.onOptionsItemSelected(item);
   }

   @Override
   public final View findCachedView(int id) {
      // Same caching lookup as the other screens: a found view is reused, while a null result is
      // stored but searched again on the next call.
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View result;
      // noinspection SuspiciousMethodCalls
      View cached = (View) this.viewCache.get(id);
      View found;
      if (cached == null) {
         found = this.findViewById(id);
         result = found;
         // noinspection unchecked
         this.viewCache.put(id, found);
         return result;
      }
      result = cached;
      return result;
   }
}
